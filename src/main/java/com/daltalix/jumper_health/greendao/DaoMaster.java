/*
 * Registers the eight entity DAOs for one database at schema version 9. It builds sessions that
 * share the resulting per-DAO configurations, and it creates every table through each DAO's static
 * createTable. An OpenHelper subclass opens the database, a DaoMaster wraps it, and newSession
 * hands out a DaoSession whose DAOs do the reads and writes.
 */
package com.daltalix.jumper_health.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the master. SQLiteOpenHelper compares it with the
     * version stored in the database file to decide between creating and upgrading.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its CREATE TABLE throw, and
        // tables created earlier in this list stay created.
        BloodPInfoDao.createTable(db, ifNotExists);
        CountryInfoDao.createTable(db, ifNotExists);
        FhrMonitorInfoDao.createTable(db, ifNotExists);
        OximeterInfoDao.createTable(db, ifNotExists);
        TempertureInfoDao.createTable(db, ifNotExists);
        TherapyInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        WeightInfoDao.createTable(db, ifNotExists);
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one setup path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass builds a DaoConfig for that DAO into daoConfigMap. DaoSession
        // later looks these up by DAO class, so every DAO a session uses must be registered here.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BloodPInfoDao.class);
        registerDaoClass(CountryInfoDao.class);
        registerDaoClass(FhrMonitorInfoDao.class);
        registerDaoClass(OximeterInfoDao.class);
        registerDaoClass(TempertureInfoDao.class);
        registerDaoClass(TherapyInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(WeightInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so repeated loads of one key in a session
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls onCreate only when the database is first created, so plain
            // CREATE TABLE is enough here.
            createAllTables(db, false);
        }
    }

}
