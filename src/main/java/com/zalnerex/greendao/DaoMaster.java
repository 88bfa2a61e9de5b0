/*
 * Ties fourteen DAO classes to one database at schema version 60. The static createAllTables and
 * dropAllTables run each DAO's table statement. The constructor registers the same fourteen
 * classes so the base class builds one DaoConfig per DAO, and newSession hands those configs to
 * DaoSession. OpenHelper creates every table when a database is first made, while DevOpenHelper
 * answers any version change by dropping and recreating all tables, which loses stored rows. A new
 * DAO must be listed in all three lists here and in DaoSession.
 */
package com.zalnerex.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 60): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers. Raising it makes an existing database at a lower version run
     * onUpgrade on its next open, and DevOpenHelper then wipes all data.
     */
    public static final int SCHEMA_VERSION = 60;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The flag is passed unchanged to each DAO, so true lets this run again on an existing
        // database without error.
        StuListDao.createTable(db, ifNotExists);
        WorkBoardDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        ClassListDao.createTable(db, ifNotExists);
        ForceReworkListDao.createTable(db, ifNotExists);
        QuestionInputDao.createTable(db, ifNotExists);
        UrlCacheDao.createTable(db, ifNotExists);
        TitleDetailsDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        ClassRoomDao.createTable(db, ifNotExists);
        ClassdetailDao.createTable(db, ifNotExists);
        WorkDao.createTable(db, ifNotExists);
        TeaNickNameDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // The flag is passed unchanged to each DAO; true lets this run even if some tables are
        // missing.
        StuListDao.dropTable(db, ifExists);
        WorkBoardDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        ClassListDao.dropTable(db, ifExists);
        ForceReworkListDao.dropTable(db, ifExists);
        QuestionInputDao.dropTable(db, ifExists);
        UrlCacheDao.dropTable(db, ifExists);
        TitleDetailsDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        ClassRoomDao.dropTable(db, ifExists);
        ClassdetailDao.dropTable(db, ifExists);
        WorkDao.dropTable(db, ifExists);
        TeaNickNameDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before the
        // session exists, so a schema version change drops every table here.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass adds a DaoConfig for that DAO to daoConfigMap. A DAO left out here
        // has no entry, and DaoSession's clone of the missing config throws NullPointerException.
        super(db, SCHEMA_VERSION);
        registerDaoClass(StuListDao.class);
        registerDaoClass(WorkBoardDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(ClassListDao.class);
        registerDaoClass(ForceReworkListDao.class);
        registerDaoClass(QuestionInputDao.class);
        registerDaoClass(UrlCacheDao.class);
        registerDaoClass(TitleDetailsDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(ClassRoomDao.class);
        registerDaoClass(ClassdetailDao.class);
        registerDaoClass(WorkDao.class);
        registerDaoClass(TeaNickNameDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default uses a Session identity scope, so entities loaded through one session are
        // cached by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Every session gets its own clones of these configs, so sessions do not share caches.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The class is abstract because subclasses must supply onUpgrade; only creation is
            // handled here.
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // This runs only for a fresh database, so passing false cannot meet an existing table.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before onCreate, because onCreate creates tables with ifNotExists
            // false and would fail on tables that still exist. The old and new versions are only
            // logged.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
