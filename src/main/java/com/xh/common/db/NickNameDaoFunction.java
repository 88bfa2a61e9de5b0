/*
 * BaseFunction typed for TeaNickName entities with Long keys, built by DbUtil over that table.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.TeaNickName;

import org.greenrobot.greendao.AbstractDao;

public class NickNameDaoFunction extends BaseFunction<TeaNickName, Long> {
    public NickNameDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
