/*
 * BaseFunction typed for QuestionInput entities with Long keys; every operation is inherited.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.QuestionInput;

import org.greenrobot.greendao.AbstractDao;

public class QuestionInputDaoFunction extends BaseFunction<QuestionInput,Long> {
    public QuestionInputDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
