/*
 * Ties ClassList entities, keyed by String, to the inherited BaseFunction operations over the
 * given DAO.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.ClassList;

import org.greenrobot.greendao.AbstractDao;

public class ClassListFunction extends BaseFunction<ClassList,String> {
    public ClassListFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
