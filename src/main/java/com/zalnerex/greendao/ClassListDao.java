/*
 * Maps ClassList objects to rows of the xh_ztkt_classlist SQLite table for greenDAO's AbstractDao,
 * keyed by the text column COURSE_ID. createTable and dropTable manage the schema. Both bindValues
 * methods write an entity's 22 fields into a statement, and readKey and the readEntity methods
 * rebuild objects from cursor rows. All of them rely on one shared column order, the ordinal of
 * each Properties entry, so adding or moving a column means changing Properties, the CREATE
 * statement, both bindValues methods and both readEntity methods together. Because the key comes
 * from the entity and not from the database, the row id that an insert returns is not used as the
 * key.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.ztktstudent.bean.daobean.ClassList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "xh_ztkt_classlist".
*/
public class ClassListDao extends AbstractDao<ClassList, String> {

    /**
     * Table name used by the DAO. It is also repeated literally in createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "xh_ztkt_classlist";

    /**
     * Properties of entity ClassList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's zero-based position in the table and in cursor reads,
         * and the bind index is the ordinal plus one. CourseId is the only entry flagged as
         * primary key.
         */
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ClassIdChn = new Property(3, String.class, "classIdChn", false, "CLASS_ID_CHN");
        public final static Property ClassDesc = new Property(4, String.class, "classDesc", false, "CLASS_DESC");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property TchName = new Property(6, String.class, "tchName", false, "TCH_NAME");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and read back with any nonzero value
         * meaning true.
         */
        public final static Property CompleteFlag = new Property(7, boolean.class, "completeFlag", false, "COMPLETE_FLAG");
        public final static Property IsHide = new Property(8, int.class, "isHide", false, "IS_HIDE");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property ReqStatus = new Property(10, int.class, "reqStatus", false, "REQ_STATUS");
        public final static Property TchNkName = new Property(11, String.class, "tchNkName", false, "TCH_NK_NAME");
        public final static Property DelFlag = new Property(12, boolean.class, "delFlag", false, "DEL_FLAG");
        public final static Property MicroCourse = new Property(13, boolean.class, "microCourse", false, "MICRO_COURSE");
        public final static Property CopyFlag = new Property(14, boolean.class, "copyFlag", false, "COPY_FLAG");
        public final static Property Signstatus = new Property(15, int.class, "signstatus", false, "SIGNSTATUS");
        public final static Property StdTotolNum = new Property(16, int.class, "stdTotolNum", false, "STD_TOTOL_NUM");
        public final static Property PptUrl = new Property(17, String.class, "pptUrl", false, "PPT_URL");
        public final static Property PptPath = new Property(18, String.class, "pptPath", false, "PPT_PATH");
        public final static Property PptDownloadTryTimes = new Property(19, int.class, "pptDownloadTryTimes", false, "PPT_DOWNLOAD_TRY_TIMES");
        public final static Property PptStatus = new Property(20, int.class, "pptStatus", false, "PPT_STATUS");
        /**
         * Qut is the last property at ordinal 21, which gives 22 columns, so bind indexes run from
         * 1 to 22.
         */
        public final static Property Qut = new Property(21, long.class, "qut", false, "QUT");
    }


    public ClassListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to AbstractDao along with the config.
     */
    public ClassListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns and String fields to nullable TEXT columns,
        // which matches the null checks in bindValues and readEntity. COURSE_ID is TEXT PRIMARY
        // KEY NOT NULL, so SQLite never generates this key.
        db.execSQL("CREATE TABLE " + constraint + "\"xh_ztkt_classlist\" (" + //
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"CLASS_ID_CHN\" TEXT," + // 3: classIdChn
                "\"CLASS_DESC\" TEXT," + // 4: classDesc
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"TCH_NAME\" TEXT," + // 6: tchName
                "\"COMPLETE_FLAG\" INTEGER NOT NULL ," + // 7: completeFlag
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 8: isHide
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"REQ_STATUS\" INTEGER NOT NULL ," + // 10: reqStatus
                "\"TCH_NK_NAME\" TEXT," + // 11: tchNkName
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 12: delFlag
                "\"MICRO_COURSE\" INTEGER NOT NULL ," + // 13: microCourse
                "\"COPY_FLAG\" INTEGER NOT NULL ," + // 14: copyFlag
                "\"SIGNSTATUS\" INTEGER NOT NULL ," + // 15: signstatus
                "\"STD_TOTOL_NUM\" INTEGER NOT NULL ," + // 16: stdTotolNum
                "\"PPT_URL\" TEXT," + // 17: pptUrl
                "\"PPT_PATH\" TEXT," + // 18: pptPath
                "\"PPT_DOWNLOAD_TRY_TIMES\" INTEGER NOT NULL ," + // 19: pptDownloadTryTimes
                "\"PPT_STATUS\" INTEGER NOT NULL ," + // 20: pptStatus
                "\"QUT\" INTEGER NOT NULL );"); // 21: qut
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xh_ztkt_classlist\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity into a greenDAO DatabaseStatement whose parameters follow table column
     * order and start at one, so courseId goes to parameter 1 and qut to parameter 22.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassList entity) {
        // Clearing first matters because statements are reused. A null String field is skipped,
        // not bound, and without this step it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        // A null courseId leaves parameter 1 NULL, which the NOT NULL primary key rejects, so an
        // insert needs a non-null courseId.
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getCreateTime());
 
        String classIdChn = entity.getClassIdChn();
        if (classIdChn != null) {
            stmt.bindString(4, classIdChn);
        }
 
        String classDesc = entity.getClassDesc();
        if (classDesc != null) {
            stmt.bindString(5, classDesc);
        }
        stmt.bindLong(6, entity.getUpdateTime());
 
        String tchName = entity.getTchName();
        if (tchName != null) {
            stmt.bindString(7, tchName);
        }
        // SQLite has no boolean type, so booleans are bound as 1 or 0; a completeFlag of true
        // becomes 1L.
        stmt.bindLong(8, entity.getCompleteFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsHide());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getReqStatus());
 
        String tchNkName = entity.getTchNkName();
        if (tchNkName != null) {
            stmt.bindString(12, tchNkName);
        }
        stmt.bindLong(13, entity.getDelFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getMicroCourse() ? 1L: 0L);
        stmt.bindLong(15, entity.getCopyFlag() ? 1L: 0L);
        stmt.bindLong(16, entity.getSignstatus());
        stmt.bindLong(17, entity.getStdTotolNum());
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(18, pptUrl);
        }
 
        String pptPath = entity.getPptPath();
        if (pptPath != null) {
            stmt.bindString(19, pptPath);
        }
        stmt.bindLong(20, entity.getPptDownloadTryTimes());
        stmt.bindLong(21, entity.getPptStatus());
        stmt.bindLong(22, entity.getQut());
    }

    /**
     * Does the same binding as the method above, but for Android's own SQLiteStatement. The two
     * must stay identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassList entity) {
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getCreateTime());
 
        String classIdChn = entity.getClassIdChn();
        if (classIdChn != null) {
            stmt.bindString(4, classIdChn);
        }
 
        String classDesc = entity.getClassDesc();
        if (classDesc != null) {
            stmt.bindString(5, classDesc);
        }
        stmt.bindLong(6, entity.getUpdateTime());
 
        String tchName = entity.getTchName();
        if (tchName != null) {
            stmt.bindString(7, tchName);
        }
        stmt.bindLong(8, entity.getCompleteFlag() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsHide());
        stmt.bindLong(10, entity.getType());
        stmt.bindLong(11, entity.getReqStatus());
 
        String tchNkName = entity.getTchNkName();
        if (tchNkName != null) {
            stmt.bindString(12, tchNkName);
        }
        stmt.bindLong(13, entity.getDelFlag() ? 1L: 0L);
        stmt.bindLong(14, entity.getMicroCourse() ? 1L: 0L);
        stmt.bindLong(15, entity.getCopyFlag() ? 1L: 0L);
        stmt.bindLong(16, entity.getSignstatus());
        stmt.bindLong(17, entity.getStdTotolNum());
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(18, pptUrl);
        }
 
        String pptPath = entity.getPptPath();
        if (pptPath != null) {
            stmt.bindString(19, pptPath);
        }
        stmt.bindLong(20, entity.getPptDownloadTryTimes());
        stmt.bindLong(21, entity.getPptStatus());
        stmt.bindLong(22, entity.getQut());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0. offset is where this
        // entity's columns begin in the row, so the same code works when they do not start at
        // index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassList readEntity(Cursor cursor, int offset) {
        // Builds a new ClassList through its all-fields constructor, with arguments in column
        // order. A NULL text column becomes null, while numeric columns are read directly, so a
        // flag column holding 2 still reads as true through getShort != 0.
        ClassList entity = new ClassList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classIdChn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classDesc
            cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tchName
            cursor.getShort(offset + 7) != 0, // completeFlag
            cursor.getInt(offset + 8), // isHide
            cursor.getInt(offset + 9), // type
            cursor.getInt(offset + 10), // reqStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tchNkName
            cursor.getShort(offset + 12) != 0, // delFlag
            cursor.getShort(offset + 13) != 0, // microCourse
            cursor.getShort(offset + 14) != 0, // copyFlag
            cursor.getInt(offset + 15), // signstatus
            cursor.getInt(offset + 16), // stdTotolNum
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pptUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pptPath
            cursor.getInt(offset + 19), // pptDownloadTryTimes
            cursor.getInt(offset + 20), // pptStatus
            cursor.getLong(offset + 21) // qut
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassList entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one. Its setter order
        // must stay in step with the constructor form above.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setClassIdChn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setTchName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompleteFlag(cursor.getShort(offset + 7) != 0);
        entity.setIsHide(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setReqStatus(cursor.getInt(offset + 10));
        entity.setTchNkName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDelFlag(cursor.getShort(offset + 12) != 0);
        entity.setMicroCourse(cursor.getShort(offset + 13) != 0);
        entity.setCopyFlag(cursor.getShort(offset + 14) != 0);
        entity.setSignstatus(cursor.getInt(offset + 15));
        entity.setStdTotolNum(cursor.getInt(offset + 16));
        entity.setPptUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPptPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPptDownloadTryTimes(cursor.getInt(offset + 19));
        entity.setPptStatus(cursor.getInt(offset + 20));
        entity.setQut(cursor.getLong(offset + 21));
     }
    
    /**
     * The SQLite row id is ignored because the key is courseId, which is already set before the
     * insert. Returning it gives the base class the key to register the entity under.
     */
    @Override
    protected final String updateKeyAfterInsert(ClassList entity, long rowId) {
        return entity.getCourseId();
    }
    
    @Override
    public String getKey(ClassList entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ClassList entity) {
        // Unlike getKey, this calls a method on the entity directly, so it expects a non-null
        // argument.
        return entity.getCourseId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may modify ClassList instances, for example when a
        // key is applied after an insert.
        return true;
    }
    
}
