/*
 * BaseFunction typed for Classdetail entities with Long keys; all behavior comes from the
 * superclass.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.Classdetail;

import org.greenrobot.greendao.AbstractDao;

public class ClassDetailFunction extends BaseFunction<Classdetail,Long> {

    public ClassDetailFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
