/*
 * Persists UrlCache entities in the SQLite table xh_ztkt_urlcache through greenDAO's AbstractDao,
 * which prepares statements and walks cursors and calls these methods to convert each row. Column
 * order is fixed by the Properties ordinals: ordinal n is read at cursor offset+n and written to
 * bind slot n+1. Rows carry an autoincrement Long id that SQLite assigns when an entity is
 * inserted without one, and updateKeyAfterInsert stores it back on the entity.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.UrlCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_urlcache".
*/
public class UrlCacheDao extends AbstractDao<UrlCache, Long> {

    /**
     * Kept equal to the quoted name written out in createTable and dropTable; a rename needs all
     * three.
     */
    public static final String TABLENAME = "xh_ztkt_urlcache";

    /**
     * Properties of entity UrlCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * URL_MD5, URL and PATH are TEXT columns with no NOT NULL, so each may be stored and read
         * back as null.
         */
        public final static Property UrlMd5 = new Property(1, String.class, "urlMd5", false, "URL_MD5");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property StateDownload = new Property(4, int.class, "stateDownload", false, "STATE_DOWNLOAD");
        public final static Property DataType = new Property(5, int.class, "dataType", false, "DATA_TYPE");
        /**
         * Declared long, so it is stored in a 64-bit INTEGER column and read with getLong.
         */
        public final static Property TimeDownload = new Property(6, long.class, "timeDownload", false, "TIME_DOWNLOAD");
    }


    public UrlCacheDao(DaoConfig config) {
        super(config);
    }
    
    public UrlCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_urlcache\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL_MD5\" TEXT," + // 1: urlMd5
                "\"URL\" TEXT," + // 2: url
                "\"PATH\" TEXT," + // 3: path
                "\"STATE_DOWNLOAD\" INTEGER NOT NULL ," + // 4: stateDownload
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 5: dataType
                "\"TIME_DOWNLOAD\" INTEGER NOT NULL );"); // 6: timeDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists SQLite reports an error if the table is missing; with it, dropping is
        // harmless on a fresh database.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_urlcache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UrlCache entity) {
        // Clearing first matters because null strings are skipped: if the statement was used for
        // another entity, its old URL or PATH would otherwise be written again.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(2, urlMd5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getStateDownload());
        stmt.bindLong(6, entity.getDataType());
        stmt.bindLong(7, entity.getTimeDownload());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UrlCache entity) {
        // Mirror of the DatabaseStatement overload for a plain Android SQLiteStatement; any change
        // to slots or null checks must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(2, urlMd5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getStateDownload());
        stmt.bindLong(6, entity.getDataType());
        stmt.bindLong(7, entity.getTimeDownload());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column is read; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UrlCache readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row; with offset 0, path
        // is column 3 and timeDownload column 6, read with getLong so its full 64-bit value
        // survives where getInt would cut it to 32 bits.
        UrlCache entity = new UrlCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // urlMd5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getInt(offset + 4), // stateDownload
            cursor.getInt(offset + 5), // dataType
            cursor.getLong(offset + 6) // timeDownload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UrlCache entity, int offset) {
        // Same column offsets and null handling as the constructor path, but writes into an entity
        // the caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrlMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStateDownload(cursor.getInt(offset + 4));
        entity.setDataType(cursor.getInt(offset + 5));
        entity.setTimeDownload(cursor.getLong(offset + 6));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UrlCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UrlCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(UrlCache entity) {
        // Requires a non-null entity; true only once an id is set, by the caller or by
        // updateKeyAfterInsert after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
