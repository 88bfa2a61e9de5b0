/*
 * BaseFunction typed for TitleDetails entities keyed by String, with no members beyond the
 * constructor.
 */
package com.xh.common.db;

import com.xh.ztktstudent.bean.daobean.TitleDetails;

import org.greenrobot.greendao.AbstractDao;

public class TitleDetailsFunction extends BaseFunction<TitleDetails, String> {

    public TitleDetailsFunction(AbstractDao entityDao) {
        super(entityDao);
    }
}
