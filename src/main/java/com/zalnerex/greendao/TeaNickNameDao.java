/*
 * Stores TeaNickName objects in a two-column SQLite table keyed by the text field iTeaUserId,
 * through the hooks greenDAO's AbstractDao calls. The key is always supplied by the caller rather
 * than assigned by SQLite, so updateKeyAfterInsert just returns it. bindValues and readEntity use
 * the same column order as Properties and createTable: key first, nickname second.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.TeaNickName;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_teanickname".
*/
public class TeaNickNameDao extends AbstractDao<TeaNickName, String> {

    /**
     * Also spelled out as a literal in createTable and dropTable, so those must change with it.
     */
    public static final String TABLENAME = "xh_ztkt_teanickname";

    /**
     * Properties of entity TeaNickName.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Marked as the primary key, so it is both the row identity and the value getKey and
         * hasKey look at.
         */
        public final static Property ITeaUserId = new Property(0, String.class, "iTeaUserId", true, "I_TEA_USER_ID");
        public final static Property SUserNickName = new Property(1, String.class, "sUserNickName", false, "S_USER_NICK_NAME");
    }


    public TeaNickNameDao(DaoConfig config) {
        super(config);
    }
    
    public TeaNickNameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is TEXT PRIMARY KEY NOT NULL, so a plain insert of an iTeaUserId that is already
        // stored violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_teanickname\" (" + //
                "\"I_TEA_USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: iTeaUserId
                "\"S_USER_NICK_NAME\" TEXT);"); // 1: sUserNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_teanickname\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeaNickName entity) {
        // Bindings persist on a reused statement, so they are cleared first to keep a null
        // nickname from inheriting the previous value.
        stmt.clearBindings();
 
        // A null iTeaUserId leaves slot 1 as NULL, which the NOT NULL primary key rejects.
        String iTeaUserId = entity.getITeaUserId();
        if (iTeaUserId != null) {
            stmt.bindString(1, iTeaUserId);
        }
 
        String sUserNickName = entity.getSUserNickName();
        if (sUserNickName != null) {
            stmt.bindString(2, sUserNickName);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must be kept
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeaNickName entity) {
        stmt.clearBindings();
 
        String iTeaUserId = entity.getITeaUserId();
        if (iTeaUserId != null) {
            stmt.bindString(1, iTeaUserId);
        }
 
        String sUserNickName = entity.getSUserNickName();
        if (sUserNickName != null) {
            stmt.bindString(2, sUserNickName);
        }
    }

    /**
     * Reads the text key at offset, returning null for a NULL column.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TeaNickName readEntity(Cursor cursor, int offset) {
        // Both columns may be read as null, so the constructor can receive a null key.
        TeaNickName entity = new TeaNickName( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // iTeaUserId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // sUserNickName
        );
        return entity;
    }
     
    /**
     * Overwrites both fields of an existing instance from the row.
     */
    @Override
    public void readEntity(Cursor cursor, TeaNickName entity, int offset) {
        entity.setITeaUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSUserNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The key is the caller-supplied iTeaUserId, not the SQLite rowId, so rowId is ignored and the
     * entity is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(TeaNickName entity, long rowId) {
        return entity.getITeaUserId();
    }
    
    @Override
    public String getKey(TeaNickName entity) {
        if(entity != null) {
            return entity.getITeaUserId();
        } else {
            return null;
        }
    }

    /**
     * Returns true whenever iTeaUserId is non-null, even if no row with that key has been stored.
     */
    @Override    
    public boolean hasKey(TeaNickName entity) {
        return entity.getITeaUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
