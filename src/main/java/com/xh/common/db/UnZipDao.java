/*
 * Reads single values from a SQLite database passed in by the caller: key-value rows from tblDesc
 * and file paths from tblProblems. Each getter runs a query with a bound argument, returns a
 * column of the first matching row, and closes the cursor whether or not a row matched. Queries
 * run while holding the database object's monitor, so calls through any objects locking the same
 * instance take turns. A null database or any exception gives the default: an empty string from
 * getDBVersion and getMediaPath, and null from the other two.
 */
package com.xh.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UnZipDao extends BaseDao {
    private SQLiteDatabase sqLiteDatabase;
    private static String TABLE_DESC = "tblDesc";
    private static String TABLE_PROBLEMS = "tblProblems";

    public UnZipDao(SQLiteDatabase database) {
        super(database);
        sqLiteDatabase = database;
    }

    //获取题库版本
    public String getDBVersion() {
        if(sqLiteDatabase == null)
            return "";
        String sql = "key = ?";
        String[] selectArg = new String[1];
        selectArg[0] = "sQBVersion";
        try {
            synchronized (sqLiteDatabase) {
                Cursor cursor = sqLiteDatabase.query(TABLE_DESC,null,sql,selectArg,null,null,null,null);
                // The loop body returns on the first row, so it acts as a single if, and extra
                // rows with the same key are ignored.
                while (cursor.moveToNext()) {
                    String val = cursor.getString(cursor.getColumnIndex("val"));
                    cursor.close();
                    return val;
                }
                cursor.close();
            }
        }catch (Exception e) {
            // A failed query or column read is printed and falls through to the empty-string
            // default.
            e.printStackTrace();
        }
        return "";
    }

    //目录版本
    public String getBookCatalogueFromDb() {
        // Unlike getDBVersion, this returns null rather than an empty string when nothing is
        // available.
        if(sqLiteDatabase == null)
            return null;
        String sql = "key = ?";
        String[] selectArg = new String[1];
        selectArg[0] = "outline";
        try {
            synchronized (sqLiteDatabase) {
                Cursor cursor = sqLiteDatabase.query(TABLE_DESC,null,sql,selectArg,null,null,null,null);
                while (cursor.moveToNext()) {
                    String val = cursor.getString(cursor.getColumnIndex("val"));
                    cursor.close();
                    return val;
                }
                cursor.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

   public String getMediaPath(int problemId) {
       if(sqLiteDatabase == null)
           return "";
            String sql = "ho_ad_id = ? and ho_parent_id = ?"; //文件根目录
            String[] selectArg = new String[2];
            // The id is bound as text, so problem 305 becomes "305", and the parent id is fixed at
            // "0".
            selectArg[0] = problemId + "";
            selectArg[1] = "0";
            try {
                synchronized (sqLiteDatabase) {
                    Cursor cursor = sqLiteDatabase.query(TABLE_PROBLEMS,null,sql,selectArg,null,null,null,null);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex("ho_wdpath"));
                        cursor.close();
                        return path;
                    }
                    cursor.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
       return "";
   }

    //更新版本
    public String getUpdateDBVersion() {
        if(sqLiteDatabase == null)
            return null;
        String sql = "key = ?";
        String[] selectArg = new String[1];
        selectArg[0] = "sQBUpdateVersion";
        try {
            synchronized (sqLiteDatabase) {
                Cursor cursor = sqLiteDatabase.query(TABLE_DESC,null,sql,selectArg,null,null,null,null);
                while (cursor.moveToNext()) {
                    String val = cursor.getString(cursor.getColumnIndex("val"));
                    cursor.close();
                    return val;
                }
                cursor.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
