/*
 * Maps StuList objects to rows of a fourteen-column SQLite table through the hooks greenDAO's
 * AbstractDao calls. The Properties ordinals, the column order in createTable, the slots in the
 * two bindValues overloads and the offsets in the two readEntity methods must all follow the same
 * order. The key is an auto-assigned Long id: when it is null on insert it is left unbound, SQLite
 * chooses the rowid, and updateKeyAfterInsert stores it in the entity. stdId and iUserType are
 * ints kept in INTEGER NOT NULL columns, and the other eleven fields are text that may be NULL,
 * read back as Java null.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.common.db.entity.StuList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_stulist".
*/
public class StuListDao extends AbstractDao<StuList, Long> {

    /**
     * This name is repeated as a literal in createTable and dropTable; a rename has to touch all
     * three.
     */
    public static final String TABLENAME = "xh_ztkt_stulist";

    /**
     * Properties of entity StuList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads it at offset plus that
         * number, and bindValues binds it at that number plus one. For example, SGrade at 7 is
         * read at offset + 7 and bound to slot 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The two int properties, StdId and IUserType, are the only non-key columns declared NOT
         * NULL.
         */
        public final static Property StdId = new Property(1, int.class, "stdId", false, "STD_ID");
        /**
         * Each String property maps to a nullable TEXT column and is stored as the given string,
         * unchanged.
         */
        public final static Property GroupidList = new Property(2, String.class, "groupidList", false, "GROUPID_LIST");
        public final static Property IUserId = new Property(3, String.class, "iUserId", false, "I_USER_ID");
        public final static Property SUserName = new Property(4, String.class, "sUserName", false, "S_USER_NAME");
        public final static Property IUserType = new Property(5, int.class, "iUserType", false, "I_USER_TYPE");
        public final static Property SUserSex = new Property(6, String.class, "sUserSex", false, "S_USER_SEX");
        public final static Property SGrade = new Property(7, String.class, "sGrade", false, "S_GRADE");
        public final static Property SPortrait = new Property(8, String.class, "sPortrait", false, "S_PORTRAIT");
        public final static Property SMotherPhone = new Property(9, String.class, "sMotherPhone", false, "S_MOTHER_PHONE");
        public final static Property SFatherPhone = new Property(10, String.class, "sFatherPhone", false, "S_FATHER_PHONE");
        public final static Property SOtherPhone = new Property(11, String.class, "sOtherPhone", false, "S_OTHER_PHONE");
        public final static Property ISchoolId = new Property(12, String.class, "iSchoolId", false, "I_SCHOOL_ID");
        public final static Property SSchoolName = new Property(13, String.class, "sSchoolName", false, "S_SCHOOL_NAME");
    }


    public StuListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to AbstractDao; the one-argument constructor does not.
     */
    public StuListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating an existing table is a no-op rather
        // than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out the rowid of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_stulist\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STD_ID\" INTEGER NOT NULL ," + // 1: stdId
                "\"GROUPID_LIST\" TEXT," + // 2: groupidList
                "\"I_USER_ID\" TEXT," + // 3: iUserId
                "\"S_USER_NAME\" TEXT," + // 4: sUserName
                "\"I_USER_TYPE\" INTEGER NOT NULL ," + // 5: iUserType
                "\"S_USER_SEX\" TEXT," + // 6: sUserSex
                "\"S_GRADE\" TEXT," + // 7: sGrade
                "\"S_PORTRAIT\" TEXT," + // 8: sPortrait
                "\"S_MOTHER_PHONE\" TEXT," + // 9: sMotherPhone
                "\"S_FATHER_PHONE\" TEXT," + // 10: sFatherPhone
                "\"S_OTHER_PHONE\" TEXT," + // 11: sOtherPhone
                "\"I_SCHOOL_ID\" TEXT," + // 12: iSchoolId
                "\"S_SCHOOL_NAME\" TEXT);"); // 13: sSchoolName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_stulist\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a compiled statement, with slot n holding the column of ordinal n -
     * 1, from slot 1 for id up to slot 14 for sSchoolName.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StuList entity) {
        // Compiled statements are reused. Clearing first means a null field, which is never bound,
        // becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, which lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // stdId is a primitive int, so it is always bound; bindLong widens it to long.
        stmt.bindLong(2, entity.getStdId());
 
        // Each text field is bound only when it is non-null; otherwise its slot stays NULL from
        // clearBindings.
        String groupidList = entity.getGroupidList();
        if (groupidList != null) {
            stmt.bindString(3, groupidList);
        }
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(4, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(5, sUserName);
        }
        // iUserType is bound unconditionally because its column is NOT NULL.
        stmt.bindLong(6, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(7, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(8, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(9, sPortrait);
        }
 
        // The three phone fields fill slots 10, 11 and 12 in that order, matching ordinals 9, 10
        // and 11.
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(10, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(11, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(12, sOtherPhone);
        }
 
        // The last two text fields fill slots 13 and 14, the final columns of the table.
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(13, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(14, sSchoolName);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on a raw Android SQLiteStatement.
     * Any column change has to be made in both overloads, or rows would differ depending on which
     * statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StuList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStdId());
 
        String groupidList = entity.getGroupidList();
        if (groupidList != null) {
            stmt.bindString(3, groupidList);
        }
 
        String iUserId = entity.getIUserId();
        if (iUserId != null) {
            stmt.bindString(4, iUserId);
        }
 
        String sUserName = entity.getSUserName();
        if (sUserName != null) {
            stmt.bindString(5, sUserName);
        }
        stmt.bindLong(6, entity.getIUserType());
 
        String sUserSex = entity.getSUserSex();
        if (sUserSex != null) {
            stmt.bindString(7, sUserSex);
        }
 
        String sGrade = entity.getSGrade();
        if (sGrade != null) {
            stmt.bindString(8, sGrade);
        }
 
        String sPortrait = entity.getSPortrait();
        if (sPortrait != null) {
            stmt.bindString(9, sPortrait);
        }
 
        String sMotherPhone = entity.getSMotherPhone();
        if (sMotherPhone != null) {
            stmt.bindString(10, sMotherPhone);
        }
 
        String sFatherPhone = entity.getSFatherPhone();
        if (sFatherPhone != null) {
            stmt.bindString(11, sFatherPhone);
        }
 
        String sOtherPhone = entity.getSOtherPhone();
        if (sOtherPhone != null) {
            stmt.bindString(12, sOtherPhone);
        }
 
        String iSchoolId = entity.getISchoolId();
        if (iSchoolId != null) {
            stmt.bindString(13, iSchoolId);
        }
 
        String sSchoolName = entity.getSSchoolName();
        if (sSchoolName != null) {
            stmt.bindString(14, sSchoolName);
        }
    }

    /**
     * offset is the cursor index of this table's first column; a NULL id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StuList readEntity(Cursor cursor, int offset) {
        // Passes the fourteen columns in ordinal order to the all-fields constructor. With offset
        // 5, for instance, stdId comes from cursor column 6 and sSchoolName from column 18.
        StuList entity = new StuList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // stdId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupidList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sUserName
            cursor.getInt(offset + 5), // iUserType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sUserSex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sGrade
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sPortrait
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sMotherPhone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sFatherPhone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sOtherPhone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // iSchoolId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // sSchoolName
        );
        // The new entity is returned as is; this class keeps no reference to it.
        return entity;
    }
     
    /**
     * Refreshes an existing instance from the row field by field, instead of building a new one.
     */
    @Override
    public void readEntity(Cursor cursor, StuList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL int columns are read without an isNull check.
        entity.setStdId(cursor.getInt(offset + 1));
        // Every nullable text column is checked with isNull first, so NULL becomes Java null.
        entity.setGroupidList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIUserType(cursor.getInt(offset + 5));
        entity.setSUserSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSGrade(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSPortrait(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSMotherPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSFatherPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSOtherPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setISchoolId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSSchoolName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * Writes the rowId SQLite gave the new row back into the entity, so it now carries its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(StuList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than throwing.
     */
    @Override
    public Long getKey(StuList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true once the id is set, whether by updateKeyAfterInsert or directly by the caller.
     */
    @Override    
    public boolean hasKey(StuList entity) {
        return entity.getId() != null;
    }

    /**
     * Declares StuList objects mutable, which matches the setter calls used by readEntity and
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
