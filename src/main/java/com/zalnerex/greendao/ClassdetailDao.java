/*
 * Maps Classdetail objects to rows of the xh_ztkt_classdetail SQLite table through greenDAO's
 * AbstractDao, keyed by the string classId. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in bindValues and the 0-based cursor offsets in readKey
 * and readEntity all describe the same ten columns in the same order. A column that is added or
 * moved must therefore change in all four places together. On write, bindValues fills a prepared
 * statement from the entity's getters. On read, the readers take the same columns back from a
 * cursor, starting at an offset the caller gives.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.Classdetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xh_ztkt_classdetail".
*/
public class ClassdetailDao extends AbstractDao<Classdetail, String> {

    /**
     * createTable and dropTable repeat this name as a string literal instead of using the
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "xh_ztkt_classdetail";

    /**
     * Properties of entity Classdetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; its String type matches the key
         * type of AbstractDao<Classdetail, String>.
         */
        public final static Property ClassId = new Property(0, String.class, "classId", true, "CLASS_ID");
        public final static Property ClassDesc = new Property(1, String.class, "classDesc", false, "CLASS_DESC");
        public final static Property ClassIdChn = new Property(2, String.class, "classIdChn", false, "CLASS_ID_CHN");
        /**
         * The int properties from here through UserId are primitives, so they are never null and
         * are stored as INTEGER NOT NULL.
         */
        public final static Property CreateTime = new Property(3, int.class, "createTime", false, "CREATE_TIME");
        public final static Property QuestNum = new Property(4, int.class, "questNum", false, "QUEST_NUM");
        public final static Property SignStatus = new Property(5, int.class, "signStatus", false, "SIGN_STATUS");
        public final static Property UpdateTime = new Property(6, int.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UserId = new Property(7, int.class, "userId", false, "USER_ID");
        /**
         * Both list properties are stored as plain TEXT, and this DAO passes their contents
         * through without reading them.
         */
        public final static Property ForceReworkList = new Property(8, String.class, "forceReworkList", false, "FORCE_REWORK_LIST");
        public final static Property QuestList = new Property(9, String.class, "questList", false, "QUEST_LIST");
    }


    /**
     * Builds a DAO with no session attached; DaoSession uses the two-argument form below.
     */
    public ClassdetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession passes itself here, together with its own scoped copy of the config.
     */
    public ClassdetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, a call against a database that already has the table does nothing. With
        // false, as OpenHelper.onCreate passes, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. Because CLASS_ID is TEXT PRIMARY KEY
        // NOT NULL, inserting an entity whose classId is null is rejected by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_classdetail\" (" + //
                "\"CLASS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: classId
                "\"CLASS_DESC\" TEXT," + // 1: classDesc
                "\"CLASS_ID_CHN\" TEXT," + // 2: classIdChn
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"QUEST_NUM\" INTEGER NOT NULL ," + // 4: questNum
                "\"SIGN_STATUS\" INTEGER NOT NULL ," + // 5: signStatus
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"USER_ID\" INTEGER NOT NULL ," + // 7: userId
                "\"FORCE_REWORK_LIST\" TEXT," + // 8: forceReworkList
                "\"QUEST_LIST\" TEXT);"); // 9: questList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With true, a missing table is skipped without error, as DevOpenHelper's upgrade path
        // relies on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_classdetail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Classdetail entity) {
        // The statement is reused across entities and a null field skips its bind. Without
        // clearing, a null field would keep the previous entity's value instead of becoming SQL
        // NULL.
        stmt.clearBindings();
 
        String classId = entity.getClassId();
        if (classId != null) {
            // Bind positions are 1-based, one above the property ordinal: classId (ordinal 0)
            // binds at 1 and questList (ordinal 9) binds at 10.
            stmt.bindString(1, classId);
        }
 
        String classDesc = entity.getClassDesc();
        if (classDesc != null) {
            stmt.bindString(2, classDesc);
        }
 
        String classIdChn = entity.getClassIdChn();
        if (classIdChn != null) {
            stmt.bindString(3, classIdChn);
        }
        // The int fields are bound as long without a null check; widening int to long loses
        // nothing.
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getQuestNum());
        stmt.bindLong(6, entity.getSignStatus());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUserId());
 
        String forceReworkList = entity.getForceReworkList();
        if (forceReworkList != null) {
            stmt.bindString(9, forceReworkList);
        }
 
        String questList = entity.getQuestList();
        if (questList != null) {
            stmt.bindString(10, questList);
        }
    }

    /**
     * The same binding for Android's raw SQLiteStatement; the two overloads must stay identical or
     * rows would differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Classdetail entity) {
        stmt.clearBindings();
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(1, classId);
        }
 
        String classDesc = entity.getClassDesc();
        if (classDesc != null) {
            stmt.bindString(2, classDesc);
        }
 
        String classIdChn = entity.getClassIdChn();
        if (classIdChn != null) {
            stmt.bindString(3, classIdChn);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getQuestNum());
        stmt.bindLong(6, entity.getSignStatus());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUserId());
 
        String forceReworkList = entity.getForceReworkList();
        if (forceReworkList != null) {
            stmt.bindString(9, forceReworkList);
        }
 
        String questList = entity.getQuestList();
        if (questList != null) {
            stmt.bindString(10, questList);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column, so offset + 0 is CLASS_ID.
        // If the columns start at index 5, the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Classdetail readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so that SQL NULL becomes Java null. Int columns are read
        // with getInt directly, because the schema declares them NOT NULL.
        Classdetail entity = new Classdetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // classId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classDesc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classIdChn
            cursor.getInt(offset + 3), // createTime
            cursor.getInt(offset + 4), // questNum
            cursor.getInt(offset + 5), // signStatus
            cursor.getInt(offset + 6), // updateTime
            cursor.getInt(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // forceReworkList
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // questList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Classdetail entity, int offset) {
        // Refreshes an existing object in place and sets every field, so nothing from its earlier
        // state remains.
        entity.setClassId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassIdChn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getInt(offset + 3));
        entity.setQuestNum(cursor.getInt(offset + 4));
        entity.setSignStatus(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.getInt(offset + 6));
        entity.setUserId(cursor.getInt(offset + 7));
        entity.setForceReworkList(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQuestList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Classdetail entity, long rowId) {
        // The rowId is ignored. The key is the classId the caller already set, so the entity is
        // returned unchanged after insert.
        return entity.getClassId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Classdetail entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getClassId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Classdetail entity) {
        // Unlike getKey, this dereferences the entity without a check, so passing null throws
        // NullPointerException.
        return entity.getClassId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
