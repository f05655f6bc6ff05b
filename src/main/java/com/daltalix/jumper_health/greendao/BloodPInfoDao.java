/*
 * Maps BloodPInfo objects to rows of the BLOOD_PINFO SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates and loads entities. Writing goes through
 * bindValues, which fills statement parameters 1 to 8 in column order. Reading goes through
 * readEntity and readKey, which take the same columns back from a cursor starting at a given
 * offset. The testTime value serves as the primary key, stored in the "_id" column, while the id
 * field is an ordinary column. The column order in createTable, the Property ordinals, and the
 * bind and cursor indices must stay aligned.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.BloodPInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BLOOD_PINFO".
*/
public class BloodPInfoDao extends AbstractDao<BloodPInfo, Long> {

    /**
     * The SQL in createTable writes this name out itself and does not read this constant, so a
     * rename must change both places.
     */
    public static final String TABLENAME = "BLOOD_PINFO";

    /**
     * Properties of entity BloodPInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes testTime the primary key, stored in "_id", so a TestTime condition
         * in a query filters on the row key; the first argument is the cursor position that
         * readEntity uses.
         */
        public final static Property TestTime = new Property(0, long.class, "testTime", true, "_id");
        public final static Property MonitorData = new Property(1, String.class, "monitorData", false, "MONITOR_DATA");
        /**
         * This is an ordinary NOT NULL column; it is not the key despite its name.
         */
        public final static Property Id = new Property(2, long.class, "id", false, "ID");
        public final static Property Shrinkage = new Property(3, int.class, "shrinkage", false, "SHRINKAGE");
        public final static Property Diastolic = new Property(4, int.class, "diastolic", false, "DIASTOLIC");
        public final static Property HeartRate = new Property(5, int.class, "heartRate", false, "HEART_RATE");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property UserId = new Property(7, long.class, "userId", false, "USER_ID");
    }


    public BloodPInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ..." and leaves
        // an existing table alone; with false, SQLite rejects it when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so each testTime
        // value can be stored only once. Only MONITOR_DATA accepts NULL; every other column is NOT
        // NULL to match a primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_PINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: testTime
                "\"MONITOR_DATA\" TEXT," + // 1: monitorData
                "\"ID\" INTEGER NOT NULL ," + // 2: id
                "\"SHRINKAGE\" INTEGER NOT NULL ," + // 3: shrinkage
                "\"DIASTOLIC\" INTEGER NOT NULL ," + // 4: diastolic
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 5: heartRate
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"USER_ID\" INTEGER NOT NULL );"); // 7: userId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPInfo entity) {
        // Statements can be reused from one entity to the next, so clearing first means a null
        // monitorData leaves parameter 2 unbound, and it is written as NULL instead of keeping the
        // previous entity's string.
        stmt.clearBindings();
        // Parameters are 1-based, one above the Property ordinal: testTime (ordinal 0) goes to
        // parameter 1 and userId (ordinal 7) to parameter 8.
        stmt.bindLong(1, entity.getTestTime());
 
        String monitorData = entity.getMonitorData();
        if (monitorData != null) {
            stmt.bindString(2, monitorData);
        }
        stmt.bindLong(3, entity.getId());
        stmt.bindLong(4, entity.getShrinkage());
        stmt.bindLong(5, entity.getDiastolic());
        stmt.bindLong(6, entity.getHeartRate());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPInfo entity) {
        // This binds the same values as the DatabaseStatement overload, but against Android's
        // SQLiteStatement; a change to one must be copied to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTestTime());
 
        String monitorData = entity.getMonitorData();
        if (monitorData != null) {
            stmt.bindString(2, monitorData);
        }
        stmt.bindLong(3, entity.getId());
        stmt.bindLong(4, entity.getShrinkage());
        stmt.bindLong(5, entity.getDiastolic());
        stmt.bindLong(6, entity.getHeartRate());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getUserId());
    }

    @Override
    public Long getKey(BloodPInfo entity) {
        // A null entity yields null instead of throwing; otherwise the primitive testTime is
        // boxed, e.g. 42 becomes Long 42.
        if(entity != null) {
            return entity.getTestTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodPInfo entity) {
        // Throws on every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public BloodPInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its position, so this DAO's slice can sit after other
        // columns in a wider row; only monitorData is tested with isNull, since the other columns
        // are NOT NULL.
        BloodPInfo entity = new BloodPInfo( //
            cursor.getLong(offset + 0), // testTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // monitorData
            cursor.getLong(offset + 2), // id
            cursor.getInt(offset + 3), // shrinkage
            cursor.getInt(offset + 4), // diastolic
            cursor.getInt(offset + 5), // heartRate
            cursor.getInt(offset + 6), // state
            cursor.getLong(offset + 7) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BloodPInfo entity, int offset) {
        // Refills an existing instance from the same positions as the constructor path,
        // overwriting all eight fields, the key included.
        entity.setTestTime(cursor.getLong(offset + 0));
        entity.setMonitorData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.getLong(offset + 2));
        entity.setShrinkage(cursor.getInt(offset + 3));
        entity.setDiastolic(cursor.getInt(offset + 4));
        entity.setHeartRate(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setUserId(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BloodPInfo entity, long rowId) {
        // Because "_id" aliases the rowid, the rowId returned after an insert equals the bound
        // testTime: 42 in gives rowId 42, and testTime stays 42.
        entity.setTestTime(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at position 0 after the offset, without building an entity.
        return cursor.getLong(offset + 0);
    }

}
