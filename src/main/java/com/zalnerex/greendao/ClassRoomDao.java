/*
 * Maps ClassRoom objects to the xh_ztkt_classroom table through greenDAO's AbstractDao, keyed by a
 * Long id stored in the _id column. The column order given by the Properties ordinals drives
 * createTable, both bindValues methods and both readEntity methods. The key may be left null
 * before an insert; SQLite then assigns a row id, and updateKeyAfterInsert copies that id back
 * into the entity.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.ClassRoom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_classroom".
*/
public class ClassRoomDao extends AbstractDao<ClassRoom, Long> {

    public static final String TABLENAME = "xh_ztkt_classroom";

    /**
     * Properties of entity ClassRoom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only primary-key property. It is a boxed Long, so it can be null before
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassCounts = new Property(1, int.class, "classCounts", false, "CLASS_COUNTS");
        public final static Property CurrentCounts = new Property(2, int.class, "currentCounts", false, "CURRENT_COUNTS");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ClassId = new Property(4, String.class, "classId", false, "CLASS_ID");
    }


    public ClassRoomDao(DaoConfig config) {
        super(config);
    }
    
    public ClassRoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's row id, and AUTOINCREMENT stops SQLite from
        // reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_classroom\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLASS_COUNTS\" INTEGER NOT NULL ," + // 1: classCounts
                "\"CURRENT_COUNTS\" INTEGER NOT NULL ," + // 2: currentCounts
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"CLASS_ID\" TEXT);"); // 4: classId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_classroom\"";
        db.execSQL(sql);
    }

    /**
     * Parameters follow column order starting at 1. A null id is left unbound, so after
     * clearBindings it is NULL and SQLite picks the next row id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassRoom entity) {
        // Clearing is required because the statement is reused. Null id or classId values are
        // skipped, and without this step they would keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassCounts());
        stmt.bindLong(3, entity.getCurrentCounts());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(5, classId);
        }
    }

    /**
     * Does the same binding for Android's SQLiteStatement and must stay identical to the version
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassRoom entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassCounts());
        stmt.bindLong(3, entity.getCurrentCounts());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(5, classId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0; a NULL column yields null, not 0L.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassRoom readEntity(Cursor cursor, int offset) {
        // Builds a new ClassRoom with constructor arguments in column order, turning a NULL id or
        // classId into null.
        ClassRoom entity = new ClassRoom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // classCounts
            cursor.getInt(offset + 2), // currentCounts
            cursor.getLong(offset + 3), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // classId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassRoom entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassCounts(cursor.getInt(offset + 1));
        entity.setCurrentCounts(cursor.getInt(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setClassId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClassRoom entity, long rowId) {
        // Writes the assigned row id into the entity and returns it as the key. For example,
        // inserting a ClassRoom with a null id where SQLite assigns row 7 leaves getId() returning
        // 7, and the entity is registered under key 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClassRoom entity) {
        // Also returns null for an entity whose id has not yet been assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ClassRoom entity) {
        // Expects a non-null entity. A result of false means the id will come from the insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
