/*
 * Maps QuestionInput objects to rows of one ten-column SQLite table through the hooks that
 * greenDAO's AbstractDao calls. The Properties ordinals, the column order in createTable, the
 * 1-based slots in both bindValues overloads and the offset reads in both readEntity methods all
 * describe the same column order, so they must change together. On insert a null id is left
 * unbound so SQLite picks the key, and updateKeyAfterInsert copies that rowId back into the
 * entity. On read, NULL id or text columns become Java null, while the NOT NULL numeric columns go
 * straight into primitives.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.QuestionInput;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_questioninput".
*/
public class QuestionInputDao extends AbstractDao<QuestionInput, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three strings.
     */
    public static final String TABLENAME = "xh_ztkt_questioninput";

    /**
     * Properties of entity QuestionInput.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each first argument is the column's position. It equals the offset used in readEntity
         * and is one less than the bindValues slot; for example, Content is 3, is read at offset +
         * 3 and is bound to slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        /**
         * int and long properties map to INTEGER NOT NULL columns, while the String properties and
         * the Long id may hold NULL.
         */
        public final static Property Mode = new Property(2, int.class, "mode", false, "MODE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Correction = new Property(4, String.class, "correction", false, "CORRECTION");
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public final static Property SubmitTime = new Property(7, long.class, "submitTime", false, "SUBMIT_TIME");
        public final static Property SubmitTimeCorrection = new Property(8, long.class, "submitTimeCorrection", false, "SUBMIT_TIME_CORRECTION");
        public final static Property LineNumbers = new Property(9, int.class, "lineNumbers", false, "LINE_NUMBERS");
    }


    public QuestionInputDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the session to AbstractDao; the single-argument constructor passes none.
     */
    public QuestionInputDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the rowid of a deleted row for a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_questioninput\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"MODE\" INTEGER NOT NULL ," + // 2: mode
                "\"CONTENT\" TEXT," + // 3: content
                "\"CORRECTION\" TEXT," + // 4: correction
                "\"WIDTH\" INTEGER NOT NULL ," + // 5: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"SUBMIT_TIME\" INTEGER NOT NULL ," + // 7: submitTime
                "\"SUBMIT_TIME_CORRECTION\" INTEGER NOT NULL ," + // 8: submitTimeCorrection
                "\"LINE_NUMBERS\" INTEGER NOT NULL );"); // 9: lineNumbers
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_questioninput\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled insert or update statement from the entity, with slot n holding the column
     * of ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionInput entity) {
        // Compiled statements are reused between entities. Without clearing, a null field, which
        // is simply not bound, would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Null text fields are skipped, so their slot stays NULL after clearBindings.
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        // bindLong takes every integer column, so the int mode is widened to long.
        stmt.bindLong(3, entity.getMode());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String correction = entity.getCorrection();
        if (correction != null) {
            stmt.bindString(5, correction);
        }
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
        // The two time values are longs and are bound without any narrowing.
        stmt.bindLong(8, entity.getSubmitTime());
        stmt.bindLong(9, entity.getSubmitTimeCorrection());
        stmt.bindLong(10, entity.getLineNumbers());
    }

    /**
     * Does the same binding as the DatabaseStatement overload but on a raw Android
     * SQLiteStatement. Both overloads must be edited in step, or rows would differ depending on
     * which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionInput entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getMode());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String correction = entity.getCorrection();
        if (correction != null) {
            stmt.bindString(5, correction);
        }
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getSubmitTime());
        stmt.bindLong(9, entity.getSubmitTimeCorrection());
        stmt.bindLong(10, entity.getLineNumbers());
    }

    /**
     * offset is where this table's columns start in the cursor; it is 0 unless other columns come
     * before them. A NULL id column yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QuestionInput readEntity(Cursor cursor, int offset) {
        // Passes the columns in ordinal order to the all-fields constructor. With offset 10, for
        // example, content comes from cursor column 13 and lineNumbers from column 19.
        QuestionInput entity = new QuestionInput( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.getInt(offset + 2), // mode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // correction
            cursor.getInt(offset + 5), // width
            cursor.getInt(offset + 6), // height
            cursor.getLong(offset + 7), // submitTime
            cursor.getLong(offset + 8), // submitTimeCorrection
            cursor.getInt(offset + 9) // lineNumbers
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, so one instance can be refreshed
     * in place rather than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, QuestionInput entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL columns are read without an isNull check.
        entity.setMode(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCorrection(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setSubmitTime(cursor.getLong(offset + 7));
        entity.setSubmitTimeCorrection(cursor.getLong(offset + 8));
        entity.setLineNumbers(cursor.getInt(offset + 9));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(QuestionInput entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(QuestionInput entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true once an id is set, either by updateKeyAfterInsert or by the caller.
     */
    @Override    
    public boolean hasKey(QuestionInput entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that QuestionInput objects may be changed after creation, which fits the setter
     * calls in readEntity and updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
