/*
 * BaseFunction typed for ClassRoom entities with Long keys, adding nothing to the superclass.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.ClassRoom;

import org.greenrobot.greendao.AbstractDao;

public class ClassRoomDaoFunction extends BaseFunction<ClassRoom, Long> {

    public ClassRoomDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
