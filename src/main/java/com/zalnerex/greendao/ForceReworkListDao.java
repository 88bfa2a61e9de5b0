/*
 * Maps ForceReworkList entities to rows of a five-column SQLite table for greenDAO. createTable
 * and dropTable manage the table, the two bindValues methods write an entity into an insert or
 * update statement, and readKey and the two readEntity methods turn a cursor row back into a key
 * or an entity. Column order is the contract they all share: property ordinal n is column n in
 * createTable, statement slot n+1, and cursor column offset+n. The id is the autoincrement key,
 * which updateKeyAfterInsert stores in the entity after an insert.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.ForceReworkList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_forcereworklist".
*/
public class ForceReworkListDao extends AbstractDao<ForceReworkList, Long> {

    public static final String TABLENAME = "xh_ztkt_forcereworklist";

    /**
     * Properties of entity ForceReworkList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable, the bind slots and the
         * cursor offsets; changing one means changing all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestId = new Property(1, String.class, "questId", false, "QUEST_ID");
        public final static Property ClassId = new Property(2, String.class, "classId", false, "CLASS_ID");
        public final static Property TopicId = new Property(3, long.class, "topicId", false, "TOPIC_ID");
        public final static Property IsChecked = new Property(4, int.class, "isChecked", false, "IS_CHECKED");
    }


    public ForceReworkListDao(DaoConfig config) {
        super(config);
    }
    
    public ForceReworkListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_forcereworklist\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUEST_ID\" TEXT," + // 1: questId
                "\"CLASS_ID\" TEXT," + // 2: classId
                "\"TOPIC_ID\" INTEGER NOT NULL ," + // 3: topicId
                "\"IS_CHECKED\" INTEGER NOT NULL );"); // 4: isChecked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table together with all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_forcereworklist\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForceReworkList entity) {
        // Clearing first matters because a reused statement would otherwise keep an earlier
        // entity's value in any slot skipped below for null.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questId = entity.getQuestId();
        if (questId != null) {
            stmt.bindString(2, questId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
        // topicId and isChecked are primitives in NOT NULL columns, so they are always bound; for
        // example, topicId 7 goes to slot 4, the TOPIC_ID column.
        stmt.bindLong(4, entity.getTopicId());
        stmt.bindLong(5, entity.getIsChecked());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForceReworkList entity) {
        // Uses the same mapping as the DatabaseStatement overload above, so the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questId = entity.getQuestId();
        if (questId != null) {
            stmt.bindString(2, questId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
        stmt.bindLong(4, entity.getTopicId());
        stmt.bindLong(5, entity.getIsChecked());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ForceReworkList readEntity(Cursor cursor, int offset) {
        ForceReworkList entity = new ForceReworkList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classId
            cursor.getLong(offset + 3), // topicId
            cursor.getInt(offset + 4) // isChecked
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ForceReworkList entity, int offset) {
        // Refills an existing entity in place instead of creating one, following the same
        // ordinals.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTopicId(cursor.getLong(offset + 3));
        entity.setIsChecked(cursor.getInt(offset + 4));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ForceReworkList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ForceReworkList entity) {
        // Null-safe, unlike hasKey, which expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ForceReworkList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh existing entities of this type.
        return true;
    }
    
}
