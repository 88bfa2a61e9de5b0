/*
 * Converts WorkBoard entities to and from rows of the SQLite table xh_ztkt_workboard for
 * greenDAO's AbstractDao, which drives statement binding and cursor reading through these
 * overrides. All column handling is positional: Properties ordinal n is cursor column offset+n and
 * bind slot n+1, and createTable, both bindValues methods and both readEntity methods follow that
 * order. The Long id is an autoincrement key that SQLite assigns to entities inserted without one
 * and that updateKeyAfterInsert copies back. The boolean showStatus travels as an integer 1 or 0.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.common.db.entity.WorkBoard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_workboard".
*/
public class WorkBoardDao extends AbstractDao<WorkBoard, Long> {

    /**
     * Repeated literally in createTable and dropTable; a rename has to touch all three.
     */
    public static final String TABLENAME = "xh_ztkt_workboard";

    /**
     * Properties of entity WorkBoard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property is flagged as primary key; its Long type gives the DAO its Long key
         * type and lets id be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
        /**
         * studentId, iVer and showStatus are primitives, mapped to NOT NULL INTEGER columns and
         * always bound.
         */
        public final static Property StudentId = new Property(3, int.class, "studentId", false, "STUDENT_ID");
        public final static Property IVer = new Property(4, int.class, "iVer", false, "I_VER");
        /**
         * Declared boolean.class; bindValues writes it as 1 or 0 and readEntity reads it back
         * through getShort.
         */
        public final static Property ShowStatus = new Property(5, boolean.class, "showStatus", false, "SHOW_STATUS");
        /**
         * Ordinals 6 to 10 are nullable Strings at bind slots 7 to 11, the last five columns of
         * the table.
         */
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Stroke = new Property(8, String.class, "stroke", false, "STROKE");
        public final static Property StrokePath = new Property(9, String.class, "strokePath", false, "STROKE_PATH");
        public final static Property StrokeUrl = new Property(10, String.class, "strokeUrl", false, "STROKE_URL");
    }


    public WorkBoardDao(DaoConfig config) {
        super(config);
    }
    
    public WorkBoardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_workboard\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"QUESTION_ID\" TEXT," + // 2: questionId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 3: studentId
                "\"I_VER\" INTEGER NOT NULL ," + // 4: iVer
                "\"SHOW_STATUS\" INTEGER NOT NULL ," + // 5: showStatus
                "\"URL\" TEXT," + // 6: url
                "\"CONTENT\" TEXT," + // 7: content
                "\"STROKE\" TEXT," + // 8: stroke
                "\"STROKE_PATH\" TEXT," + // 9: strokePath
                "\"STROKE_URL\" TEXT);"); // 10: strokeUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table and its rows; with ifExists false a missing table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_workboard\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkBoard entity) {
        // Null strings are skipped rather than bound to NULL, so clearing first keeps a reused
        // statement from carrying the previous board's url, content or stroke text into this row.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getIVer());
        // true becomes 1 and false 0, matching the NOT NULL INTEGER column SHOW_STATUS.
        stmt.bindLong(6, entity.getShowStatus() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String stroke = entity.getStroke();
        if (stroke != null) {
            stmt.bindString(9, stroke);
        }
 
        String strokePath = entity.getStrokePath();
        if (strokePath != null) {
            stmt.bindString(10, strokePath);
        }
 
        // strokeUrl fills slot 11, the last parameter, matching the eleventh column of
        // createTable.
        String strokeUrl = entity.getStrokeUrl();
        if (strokeUrl != null) {
            stmt.bindString(11, strokeUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkBoard entity) {
        // Same slot layout, boolean encoding and null skipping as the DatabaseStatement overload,
        // for a raw Android SQLiteStatement; keep both identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getIVer());
        stmt.bindLong(6, entity.getShowStatus() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the start offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkBoard readEntity(Cursor cursor, int offset) {
        // Builds the entity from eleven columns beginning at offset; with offset 0, showStatus is
        // column 5 and strokeUrl column 10. Any nonzero stored showStatus, 2 for example, reads
        // back as true, while 0 reads as false.
        WorkBoard entity = new WorkBoard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // questionId
            cursor.getInt(offset + 3), // studentId
            cursor.getInt(offset + 4), // iVer
            cursor.getShort(offset + 5) != 0, // showStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stroke
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // strokePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // strokeUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WorkBoard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStudentId(cursor.getInt(offset + 3));
        entity.setIVer(cursor.getInt(offset + 4));
        // Same != 0 test as the constructor path, so an existing entity refreshed from a row gets
        // the same boolean.
        entity.setShowStatus(cursor.getShort(offset + 5) != 0);
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStroke(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStrokePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStrokeUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(WorkBoard entity, long rowId) {
        // rowId is the new row's _id here because _id is an INTEGER PRIMARY KEY, which SQLite
        // makes an alias of the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkBoard entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(WorkBoard entity) {
        // Expects a non-null entity; returns false until an id is set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
