/*
 * Maps User entities to rows of the SQLite table xh_ztkt_user for greenDAO's AbstractDao, which
 * calls these methods whenever it binds an insert or update or turns a cursor row into an entity.
 * Unlike the autoincrement tables, the key is the String iUserId that the caller must set before
 * insert; SQLite never assigns it, so updateKeyAfterInsert only echoes it back. Every column is
 * addressed by position: Properties ordinal n is cursor column offset+n and bind slot n+1, and
 * createTable, both bindValues overloads and both readEntity methods must keep that order.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_user".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * The same name is spelled out inside createTable and dropTable, so renaming needs all three.
     */
    public static final String TABLENAME = "xh_ztkt_user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key; its Java type String makes the DAO's key type
         * String rather than Long.
         */
        public final static Property IUserId = new Property(0, String.class, "iUserId", true, "I_USER_ID");
        public final static Property SUserName = new Property(1, String.class, "sUserName", false, "S_USER_NAME");
        /**
         * An int property, so it maps to a NOT NULL INTEGER column and is always bound, never left
         * NULL.
         */
        public final static Property IUserType = new Property(2, int.class, "iUserType", false, "I_USER_TYPE");
        /**
         * Ordinals 3 to 10 are all nullable Strings; each sits at bind slot ordinal+1, for example
         * sGrade at slot 5 and iSchoolId at slot 10.
         */
        public final static Property SUserSex = new Property(3, String.class, "sUserSex", false, "S_USER_SEX");
        public final static Property SGrade = new Property(4, String.class, "sGrade", false, "S_GRADE");
        public final static Property SPortrait = new Property(5, String.class, "sPortrait", false, "S_PORTRAIT");
        public final static Property SMotherPhone = new Property(6, String.class, "sMotherPhone", false, "S_MOTHER_PHONE");
        public final static Property SFatherPhone = new Property(7, String.class, "sFatherPhone", false, "S_FATHER_PHONE");
        public final static Property SOtherPhone = new Property(8, String.class, "sOtherPhone", false, "S_OTHER_PHONE");
        public final static Property ISchoolId = new Property(9, String.class, "iSchoolId", false, "I_SCHOOL_ID");
        public final static Property SSchoolName = new Property(10, String.class, "sSchoolName", false, "S_SCHOOL_NAME");
        /**
         * The last column, ordinal 11, bound at slot 12; a long, so the full 64-bit value is
         * stored and read with getLong.
         */
        public final static Property UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to AbstractDao; the one-argument constructor leaves the base class
     * without one.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // SQLite fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_user\" (" + //
                "\"I_USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: iUserId
                "\"S_USER_NAME\" TEXT," + // 1: sUserName
                "\"I_USER_TYPE\" INTEGER NOT NULL ," + // 2: iUserType
                "\"S_USER_SEX\" TEXT," + // 3: sUserSex
                "\"S_GRADE\" TEXT," + // 4: sGrade
                "\"S_PORTRAIT\" TEXT," + // 5: sPortrait
                "\"S_MOTHER_PHONE\" TEXT," + // 6: sMotherPhone
                "\"S_FATHER_PHONE\" TEXT," + // 7: sFatherPhone
                "\"S_OTHER_PHONE\" TEXT," + // 8: sOtherPhone
                "\"I_SCHOOL_ID\" TEXT," + // 9: iSchoolId
                "\"S_SCHOOL_NAME\" TEXT," + // 10: sSchoolName
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 11: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all stored users; with ifExists false SQLite fails if the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_user\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Each string field is bound only when non-null, so without clearing, a reused statement
        // would keep the previous user's text in any slot this user leaves null.
        stmt.clearBindings();
 
        // A null iUserId leaves slot 1 as NULL, which the NOT NULL primary key rejects.
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(1, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(2, sUserName);
        }
        // iUserType sits between two strings in slot 3 and is always bound.
        stmt.bindLong(3, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(4, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(5, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(6, sPortrait);
        }
 
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(7, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(8, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(9, sOtherPhone);
        }
 
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(10, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(11, sSchoolName);
        }
        // updateTime closes the slot list at 12, matching ordinal 11 and the twelfth column in
        // createTable.
        stmt.bindLong(12, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same twelve slots and null checks as the DatabaseStatement overload, here on a raw
        // Android SQLiteStatement; edit both together.
        stmt.clearBindings();
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(1, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(2, sUserName);
        }
        stmt.bindLong(3, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(4, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(5, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(6, sPortrait);
        }
 
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(7, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(8, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(9, sOtherPhone);
        }
 
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(10, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(11, sSchoolName);
        }
        stmt.bindLong(12, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column holds TEXT, so it is read with getString; null comes back only if the
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User from twelve consecutive columns starting at offset; with offset 0,
        // sMotherPhone comes from column 6 and updateTime from column 11. The NOT NULL columns,
        // iUserType and updateTime, skip the isNull check.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // iUserId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sUserName
            cursor.getInt(offset + 2), // iUserType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sUserSex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sGrade
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sPortrait
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sMotherPhone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sFatherPhone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sOtherPhone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // iSchoolId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sSchoolName
            cursor.getLong(offset + 11) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given entity, including its key, using the same offsets as
        // the constructor-based readEntity.
        entity.setIUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIUserType(cursor.getInt(offset + 2));
        entity.setSUserSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSGrade(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSPortrait(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSMotherPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSFatherPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSOtherPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setISchoolId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSSchoolName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
     }
    
    /**
     * The key is the caller-supplied iUserId, not the SQLite rowId, so rowId is ignored and the
     * entity is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        return entity.getIUserId();
    }
    
    @Override
    public String getKey(User entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getIUserId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(User entity) {
        // Needs a non-null entity; a User whose iUserId was never set reports no key and cannot be
        // stored as-is, given the NOT NULL key column.
        return entity.getIUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
