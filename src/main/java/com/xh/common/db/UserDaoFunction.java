/*
 * BaseFunction typed for User entities with Long keys, built by DbUtil's getUserService.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.User;

import org.greenrobot.greendao.AbstractDao;

public class UserDaoFunction extends BaseFunction<User,Long>{

    public UserDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
