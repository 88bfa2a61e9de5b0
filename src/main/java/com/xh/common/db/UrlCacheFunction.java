/*
 * BaseFunction typed for UrlCache entities keyed by String; all behavior is inherited.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.UrlCache;

import org.greenrobot.greendao.AbstractDao;

public class UrlCacheFunction extends BaseFunction<UrlCache, String> {

    public UrlCacheFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
