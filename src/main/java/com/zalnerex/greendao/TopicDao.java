/*
 * Maps Topic entities to rows of the SQLite table xh_ztkt_topic for greenDAO's AbstractDao, which
 * owns the statements and cursors and calls back into these methods. Properties, createTable, the
 * two bindValues overloads and both readEntity methods share one column order: property ordinal n
 * is cursor column offset+n and bind slot n+1. The Long id is an autoincrement key, so an entity
 * inserted without an id receives one through updateKeyAfterInsert. Changing a column means
 * changing every one of these in step.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.Topic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_topic".
*/
public class TopicDao extends AbstractDao<Topic, Long> {

    public static final String TABLENAME = "xh_ztkt_topic";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor offset used by readEntity, so Number at ordinal 2 is read from
         * offset+2 and bound at slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        public final static Property Number = new Property(2, int.class, "number", false, "NUMBER");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CommitTimes = new Property(4, int.class, "commitTimes", false, "COMMIT_TIMES");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
    }


    public TopicDao(DaoConfig config) {
        super(config);
    }
    
    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false SQLite raises an error instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_topic\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"NUMBER\" INTEGER NOT NULL ," + // 2: number
                "\"CONTENT\" TEXT," + // 3: content
                "\"COMMIT_TIMES\" INTEGER NOT NULL ," + // 4: commitTimes
                "\"STATE\" INTEGER NOT NULL );"); // 5: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_topic\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Topic entity) {
        // Nullable fields are bound only when non-null, so clearing first makes a skipped field
        // NULL rather than the value left by a previous entity when the statement is reused.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        // Primitive int fields are always bound, matching the NOT NULL INTEGER columns.
        stmt.bindLong(3, entity.getNumber());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getCommitTimes());
        stmt.bindLong(6, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Topic entity) {
        // Same slots and null rules as the DatabaseStatement overload above, here for a raw
        // Android SQLiteStatement; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
        stmt.bindLong(3, entity.getNumber());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getCommitTimes());
        stmt.bindLong(6, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so NULL becomes a Java null; the int columns
        // are NOT NULL and are read directly. With offset 6, id comes from column 6 and state from
        // column 11.
        Topic entity = new Topic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.getInt(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // commitTimes
            cursor.getInt(offset + 5) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumber(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommitTimes(cursor.getInt(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Topic entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Topic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Topic entity) {
        // Expects a non-null entity; a new Topic whose id is still null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
