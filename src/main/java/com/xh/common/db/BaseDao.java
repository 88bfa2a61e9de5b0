/*
 * The constructor takes the database but stores nothing, so subclasses such as UnZipDao keep their
 * own reference.
 */
package com.xh.common.db;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
    public BaseDao(SQLiteDatabase database) {
    }
}
