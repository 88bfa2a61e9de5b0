package com.xh.common.db;

import android.content.Context;

import com.zalnerex.greendao.DaoMaster;
import com.zalnerex.greendao.DaoSession;

/**
 * Holds the one greenDAO session of the app. XhApplication calls init at start; DbUtil and the
 * models ask getDaoSession for the DAOs.
 */
public class DbCore {

    private static final String DB_NAME = "xh_ztkt_student.db";

    private static DaoSession daoSession;

    /**
     * Opens (and on first run creates) the database with every table of DaoMaster's schema.
     */
    public static void init(Context context) {
        daoSession = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
