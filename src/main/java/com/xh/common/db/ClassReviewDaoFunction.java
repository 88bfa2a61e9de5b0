/*
 * BaseFunction for Question entities with Long keys; DbUtil builds it over the Question table DAO.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.Question;

import org.greenrobot.greendao.AbstractDao;

public class ClassReviewDaoFunction extends BaseFunction<Question, Long> {
    public ClassReviewDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
