/*
 * Maps Work objects to rows of the SQLite table xh_ztkt_work for greenDAO's AbstractDao, keyed by
 * a Long in the _id column. The Properties ordinals, the column order in createTable, the 1-based
 * slots in bindValues and the cursor offsets in readEntity all follow one order, so changing a
 * column means changing all four together. Writes go through bindValues, reads through readKey and
 * readEntity, and after an insert updateKeyAfterInsert puts the generated rowId back on the
 * entity.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.Work;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_work".
*/
public class WorkDao extends AbstractDao<Work, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three strings.
     */
    public static final String TABLENAME = "xh_ztkt_work";

    /**
     * Properties of entity Work.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name, and the ordinal is the column's cursor offset and one less than its bind slot: Id
         * is ordinal 0, offset 0, slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types such as long and int map to NOT NULL INTEGER columns and are read
         * without an isNull check, while the String properties map to nullable TEXT columns.
         */
        public final static Property WorkId = new Property(1, long.class, "workId", false, "WORK_ID");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        public final static Property StudentId = new Property(3, int.class, "studentId", false, "STUDENT_ID");
        public final static Property WorkType = new Property(4, int.class, "workType", false, "WORK_TYPE");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Detail = new Property(6, String.class, "detail", false, "DETAIL");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Stroke = new Property(8, String.class, "stroke", false, "STROKE");
        public final static Property StrokePath = new Property(9, String.class, "strokePath", false, "STROKE_PATH");
        public final static Property StrokeUrl = new Property(10, String.class, "strokeUrl", false, "STROKE_URL");
        public final static Property StrokeCorrection = new Property(11, String.class, "strokeCorrection", false, "STROKE_CORRECTION");
        public final static Property StrokeCorrectionUrl = new Property(12, String.class, "strokeCorrectionUrl", false, "STROKE_CORRECTION_URL");
        public final static Property Text = new Property(13, String.class, "text", false, "TEXT");
        public final static Property CommitCount = new Property(14, int.class, "commitCount", false, "COMMIT_COUNT");
        public final static Property CommitResponseCount = new Property(15, int.class, "commitResponseCount", false, "COMMIT_RESPONSE_COUNT");
        public final static Property Correction = new Property(16, String.class, "correction", false, "CORRECTION");
        public final static Property CommitInput = new Property(17, int.class, "commitInput", false, "COMMIT_INPUT");
        public final static Property StateCommit = new Property(18, int.class, "stateCommit", false, "STATE_COMMIT");
    }


    /**
     * Builds the DAO from its config alone, with no session attached.
     */
    public WorkDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO tied to a DaoSession, which AbstractDao keeps alongside the config.
     */
    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "xh_ztkt_work", so
        // calling it on an existing table does nothing rather than failing; with false an existing
        // table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns follow the Property ordinals 0 to 18, and only _id and the String fields may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_work\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORK_ID\" INTEGER NOT NULL ," + // 1: workId
                "\"QUESTION_ID\" TEXT," + // 2: questionId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 3: studentId
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 4: workType
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"DETAIL\" TEXT," + // 6: detail
                "\"URL\" TEXT," + // 7: url
                "\"STROKE\" TEXT," + // 8: stroke
                "\"STROKE_PATH\" TEXT," + // 9: strokePath
                "\"STROKE_URL\" TEXT," + // 10: strokeUrl
                "\"STROKE_CORRECTION\" TEXT," + // 11: strokeCorrection
                "\"STROKE_CORRECTION_URL\" TEXT," + // 12: strokeCorrectionUrl
                "\"TEXT\" TEXT," + // 13: text
                "\"COMMIT_COUNT\" INTEGER NOT NULL ," + // 14: commitCount
                "\"COMMIT_RESPONSE_COUNT\" INTEGER NOT NULL ," + // 15: commitResponseCount
                "\"CORRECTION\" TEXT," + // 16: correction
                "\"COMMIT_INPUT\" INTEGER NOT NULL ," + // 17: commitInput
                "\"STATE_COMMIT\" INTEGER NOT NULL );"); // 18: stateCommit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "xh_ztkt_work", which succeeds
        // even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_work\"";
        db.execSQL(sql);
    }

    /**
     * Fills the greenDAO statement's 19 slots from the entity for insert and update, where slot n
     * holds the column of ordinal n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Work entity) {
        // Null fields are skipped rather than bound as NULL, so without clearing first a reused
        // statement would keep the previous entity's value in those slots.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // workId has ordinal 1, so it goes into slot 2.
        stmt.bindLong(2, entity.getWorkId());
 
        // A null questionId leaves slot 3 unbound, which SQLite reads as NULL because of
        // clearBindings above.
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        // The int fields studentId and workType are widened to long, since bindLong is the only
        // integer binder.
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getWorkType());
        stmt.bindLong(6, entity.getUpdateTime());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(7, detail);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(9, stroke);
        }
 
        String strokePath = entity.getStrokePath();
        if (strokePath != null) {
            stmt.bindString(10, strokePath);
        }
 
        String strokeUrl = entity.getStrokeUrl();
        if (strokeUrl != null) {
            stmt.bindString(11, strokeUrl);
        }
 
        String strokeCorrection = entity.getStrokeCorrection();
        if (strokeCorrection != null) {
            stmt.bindString(12, strokeCorrection);
        }
 
        String strokeCorrectionUrl = entity.getStrokeCorrectionUrl();
        if (strokeCorrectionUrl != null) {
            stmt.bindString(13, strokeCorrectionUrl);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(14, text);
        }
        // commitCount and commitResponseCount, ordinals 14 and 15, are always bound because their
        // columns are NOT NULL.
        stmt.bindLong(15, entity.getCommitCount());
        stmt.bindLong(16, entity.getCommitResponseCount());
 
        String correction = entity.getCorrection();
        if (correction != null) {
            stmt.bindString(17, correction);
        }
        stmt.bindLong(18, entity.getCommitInput());
        stmt.bindLong(19, entity.getStateCommit());
    }

    /**
     * Does the same binding for the Android SQLiteStatement that AbstractDao may use instead; its
     * slot numbers must stay identical to the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Work entity) {
        // Clears leftover bindings for the same reason as the other overload, since null Strings
        // are left unbound here too.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWorkId());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getWorkType());
        stmt.bindLong(6, entity.getUpdateTime());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(7, detail);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(9, stroke);
        }
 
        String strokePath = entity.getStrokePath();
        if (strokePath != null) {
            stmt.bindString(10, strokePath);
        }
 
        String strokeUrl = entity.getStrokeUrl();
        if (strokeUrl != null) {
            stmt.bindString(11, strokeUrl);
        }
 
        String strokeCorrection = entity.getStrokeCorrection();
        if (strokeCorrection != null) {
            stmt.bindString(12, strokeCorrection);
        }
 
        String strokeCorrectionUrl = entity.getStrokeCorrectionUrl();
        if (strokeCorrectionUrl != null) {
            stmt.bindString(13, strokeCorrectionUrl);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(14, text);
        }
        stmt.bindLong(15, entity.getCommitCount());
        stmt.bindLong(16, entity.getCommitResponseCount());
 
        String correction = entity.getCorrection();
        if (correction != null) {
            stmt.bindString(17, correction);
        }
        stmt.bindLong(18, entity.getCommitInput());
        stmt.bindLong(19, entity.getStateCommit());
    }

    /**
     * Reads only the key column, at offset + 0, and returns null when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Work from one cursor row, reading each column at offset + ordinal; offset is
     * non-zero when the row starts further into a wider cursor, for example offset 5 puts workId
     * at column 6.
     */
    @Override
    public Work readEntity(Cursor cursor, int offset) {
        // The arguments must follow the order of Work's constructor parameters, which here is the
        // column order; nullable TEXT columns become null and NOT NULL integer columns are read
        // directly.
        Work entity = new Work( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // workId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // questionId
            cursor.getInt(offset + 3), // studentId
            cursor.getInt(offset + 4), // workType
            cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // detail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stroke
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // strokePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // strokeUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // strokeCorrection
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // strokeCorrectionUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // text
            cursor.getInt(offset + 14), // commitCount
            cursor.getInt(offset + 15), // commitResponseCount
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // correction
            cursor.getInt(offset + 17), // commitInput
            cursor.getInt(offset + 18) // stateCommit
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, so a field whose column is NULL
     * is set to null rather than left unchanged.
     */
    @Override
    public void readEntity(Cursor cursor, Work entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWorkId(cursor.getLong(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStudentId(cursor.getInt(offset + 3));
        entity.setWorkType(cursor.getInt(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStroke(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStrokePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStrokeUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStrokeCorrection(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStrokeCorrectionUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCommitCount(cursor.getInt(offset + 14));
        entity.setCommitResponseCount(cursor.getInt(offset + 15));
        entity.setCorrection(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCommitInput(cursor.getInt(offset + 17));
        entity.setStateCommit(cursor.getInt(offset + 18));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Work entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so the rowId returned by the
        // insert is exactly the _id value of the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity that has no id yet.
     */
    @Override
    public Long getKey(Work entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity, because it calls getId on it directly.
     */
    @Override    
    public boolean hasKey(Work entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update statements on Work rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
