/*
 * BaseFunction typed for ForceReworkList entities with Long keys; DbUtil creates it under a lock.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.ForceReworkList;

import org.greenrobot.greendao.AbstractDao;

public class ForceReworkListFunction extends BaseFunction<ForceReworkList, Long> {
    public ForceReworkListFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
