/*
 * BaseFunction typed for Topic entities with Long keys, with no added behavior.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.Topic;

import org.greenrobot.greendao.AbstractDao;

public class TopicDaoFunction extends BaseFunction<Topic,Long> {
    public TopicDaoFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
