/*
 * Stores TitleDetails objects in a two-column SQLite table whose primary key is the text url,
 * through the hooks greenDAO's AbstractDao calls. Because the caller supplies the key, inserts
 * never write a generated id back, and updateKeyAfterInsert only returns the url. The column
 * order, url then path, is shared by Properties, createTable, the two bindValues overloads and the
 * two readEntity methods.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.TitleDetails;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_titledetails".
*/
public class TitleDetailsDao extends AbstractDao<TitleDetails, String> {

    /**
     * Repeated as a literal in createTable and dropTable; a rename has to change all three.
     */
    public static final String TABLENAME = "xh_ztkt_titledetails";

    /**
     * Properties of entity TitleDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The url is the primary key, so a second row with the same url cannot be inserted.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
    }


    public TitleDetailsDao(DaoConfig config) {
        super(config);
    }
    
    public TitleDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns creating an existing table into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_titledetails\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "\"PATH\" TEXT);"); // 1: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping a missing table throws unless ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_titledetails\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TitleDetails entity) {
        // Cleared because the statement is reused; otherwise a null path would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null url leaves slot 1 as NULL, which the NOT NULL primary key rejects.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload on a raw Android SQLiteStatement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TitleDetails entity) {
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    /**
     * Reads the url column at offset, or null when it is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TitleDetails readEntity(Cursor cursor, int offset) {
        TitleDetails entity = new TitleDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // path
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance's url and path from the row.
     */
    @Override
    public void readEntity(Cursor cursor, TitleDetails entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The key is the caller-supplied url, not the SQLite rowId, so rowId is ignored and the
     * entity is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(TitleDetails entity, long rowId) {
        return entity.getUrl();
    }
    
    @Override
    public String getKey(TitleDetails entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Returns true whenever url is non-null, whether or not a row with that url exists.
     */
    @Override    
    public boolean hasKey(TitleDetails entity) {
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
