/*
 * Maps OximeterInfo objects to rows of the OXIMETER_INFO SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it inserts, updates, loads and refreshes entities. Every method
 * depends on one fixed column order, the Property ordinals 0 to 11. createTable declares the
 * columns in that order, bindValues writes each field at ordinal + 1, and the readers read each
 * one at offset + ordinal. The key is testTime, stored in the "_id" INTEGER PRIMARY KEY column, so
 * it is also the row id that SQLite returns on insert.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.OximeterInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "OXIMETER_INFO".
*/
public class OximeterInfoDao extends AbstractDao<OximeterInfo, Long> {

    public static final String TABLENAME = "OXIMETER_INFO";

    /**
     * Properties of entity OximeterInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks testTime as the primary key, mapped to "_id". The separate id field
         * is an ordinary column named ID, so key lookups and key-based queries go through
         * TestTime, not Id.
         */
        public final static Property TestTime = new Property(0, long.class, "testTime", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property TestTimeLength = new Property(3, long.class, "testTimeLength", false, "TEST_TIME_LENGTH");
        public final static Property AveragePulse = new Property(4, int.class, "averagePulse", false, "AVERAGE_PULSE");
        public final static Property AverageOxygen = new Property(5, int.class, "averageOxygen", false, "AVERAGE_OXYGEN");
        public final static Property Pi = new Property(6, double.class, "pi", false, "PI");
        public final static Property OxygenFile = new Property(7, String.class, "oxygenFile", false, "OXYGEN_FILE");
        public final static Property OxygenPath = new Property(8, String.class, "oxygenPath", false, "OXYGEN_PATH");
        public final static Property PulseFile = new Property(9, String.class, "pulseFile", false, "PULSE_FILE");
        public final static Property PulsePath = new Property(10, String.class, "pulsePath", false, "PULSE_PATH");
        /**
         * The first argument is the column's ordinal and must match its position in createTable,
         * in both bindValues methods and in both readEntity methods. A new column needs the next
         * ordinal and an entry in each of those places.
         */
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
    }


    /**
     * DaoSession passes the DaoConfig for this table, and AbstractDao takes its prepared
     * statements and optional identity scope from it.
     */
    public OximeterInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing on a database that already has the
        // table. When it is false, execSQL fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY, SQLite treats it as the rowid. Each row therefore
        // needs its own testTime, and inserting a second entity with a stored testTime clashes
        // with the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"OXIMETER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: testTime
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"TEST_TIME_LENGTH\" INTEGER NOT NULL ," + // 3: testTimeLength
                "\"AVERAGE_PULSE\" INTEGER NOT NULL ," + // 4: averagePulse
                "\"AVERAGE_OXYGEN\" INTEGER NOT NULL ," + // 5: averageOxygen
                "\"PI\" REAL NOT NULL ," + // 6: pi
                "\"OXYGEN_FILE\" TEXT," + // 7: oxygenFile
                "\"OXYGEN_PATH\" TEXT," + // 8: oxygenPath
                "\"PULSE_FILE\" TEXT," + // 9: pulseFile
                "\"PULSE_PATH\" TEXT," + // 10: pulsePath
                "\"TIME\" TEXT);"); // 11: time
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OximeterInfo entity) {
        // Clearing first sets every parameter to NULL. Because greenDAO reuses the statement, this
        // stops a string skipped below from keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        // Parameter indexes start at 1, so each field goes to its ordinal + 1; for example,
        // testTime at ordinal 0 binds to parameter 1.
        stmt.bindLong(1, entity.getTestTime());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getTestTimeLength());
        // The int pulse and oxygen averages widen to long for bindLong, and pi goes through
        // bindDouble into the REAL column.
        stmt.bindLong(5, entity.getAveragePulse());
        stmt.bindLong(6, entity.getAverageOxygen());
        stmt.bindDouble(7, entity.getPi());
 
        String oxygenFile = entity.getOxygenFile();
        // Only non-null strings are bound. A null file name or path leaves the parameter NULL, and
        // readEntity turns that NULL back into null.
        if (oxygenFile != null) {
            stmt.bindString(8, oxygenFile);
        }
 
        String oxygenPath = entity.getOxygenPath();
        if (oxygenPath != null) {
            stmt.bindString(9, oxygenPath);
        }
 
        String pulseFile = entity.getPulseFile();
        if (pulseFile != null) {
            stmt.bindString(10, pulseFile);
        }
 
        String pulsePath = entity.getPulsePath();
        if (pulsePath != null) {
            stmt.bindString(11, pulsePath);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OximeterInfo entity) {
        // Performs the same binding as the DatabaseStatement version for a raw Android
        // SQLiteStatement. The two must keep the same order, or rows written through one path
        // would read back with their fields shifted.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getTestTime());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getTestTimeLength());
        stmt.bindLong(5, entity.getAveragePulse());
        stmt.bindLong(6, entity.getAverageOxygen());
        stmt.bindDouble(7, entity.getPi());
 
        String oxygenFile = entity.getOxygenFile();
        if (oxygenFile != null) {
            stmt.bindString(8, oxygenFile);
        }
 
        String oxygenPath = entity.getOxygenPath();
        if (oxygenPath != null) {
            stmt.bindString(9, oxygenPath);
        }
 
        String pulseFile = entity.getPulseFile();
        if (pulseFile != null) {
            stmt.bindString(10, pulseFile);
        }
 
        String pulsePath = entity.getPulsePath();
        if (pulsePath != null) {
            stmt.bindString(11, pulsePath);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update stored rows in place by key, using the values
        // bound above.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so ordinal k is read at
        // offset + k. The key is ordinal 0, testTime.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OximeterInfo readEntity(Cursor cursor, int offset) {
        // Builds a new object through the all-fields constructor, whose argument order follows
        // column order; for example, with offset 0, cursor column 7 supplies oxygenFile. Columns
        // that are NULL give null strings.
        OximeterInfo entity = new OximeterInfo(
            cursor.getLong(offset + 0), // testTime
            cursor.getLong(offset + 1), // id
            cursor.getLong(offset + 2), // userId
            cursor.getLong(offset + 3), // testTimeLength
            cursor.getInt(offset + 4), // averagePulse
            cursor.getInt(offset + 5), // averageOxygen
            cursor.getDouble(offset + 6), // pi
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // oxygenFile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // oxygenPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pulseFile
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pulsePath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OximeterInfo entity, int offset) {
        // Fills an existing object instead of creating one. It uses the same offset + ordinal
        // positions and the same NULL-to-null handling as the constructor path.
        entity.setTestTime(cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setTestTimeLength(cursor.getLong(offset + 3));
        entity.setAveragePulse(cursor.getInt(offset + 4));
        entity.setAverageOxygen(cursor.getInt(offset + 5));
        entity.setPi(cursor.getDouble(offset + 6));
        entity.setOxygenFile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOxygenPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPulseFile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPulsePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OximeterInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the returned row id is the "_id" value. Copying it
        // into testTime keeps the object's key equal to its row; for example, inserting with
        // testTime 1700 returns row id 1700.
        entity.setTestTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OximeterInfo entity) {
        // The key is boxed into a Long. Only a null entity yields null, because testTime is a
        // primitive and always has a value.
        if(entity != null) {
            return entity.getTestTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OximeterInfo entity) {
        // Delegates to checkNonNullKey, which throws for every argument. As a result, hasKey
        // raises UnsupportedOperationException instead of returning true or false.
        return checkNonNullKey(entity);
    }

    /** The key is a primitive, so its presence cannot be checked. */
    public boolean checkNonNullKey(OximeterInfo entity) {
        // Throws for any input, null included.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
