/*
 * Maps TempertureInfo objects to rows of the TEMPERTURE_INFO SQLite table, with the callbacks that
 * greenDAO's AbstractDao uses for inserting, updating and loading. All methods share the ordinal
 * order 0 to 10, binding each field at ordinal + 1 and reading it at offset + ordinal. The key is
 * monitorTime, which sits sixth (ordinal 5) rather than first, in the "_id" column. The two
 * booleans are stored as INTEGER 1 or 0.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.TempertureInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPERTURE_INFO".
*/
public class TempertureInfoDao extends AbstractDao<TempertureInfo, Long> {

    public static final String TABLENAME = "TEMPERTURE_INFO";

    /**
     * Properties of entity TempertureInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a plain ID column. The primary key is MonitorTime at ordinal 5, mapped to "_id".
         */
        public final static Property Id = new Property(0, long.class, "id", false, "ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * time is an int field stored in an INTEGER column.
         */
        public final static Property Time = new Property(2, int.class, "time", false, "TIME");
        public final static Property AverageValue = new Property(3, float.class, "averageValue", false, "AVERAGE_VALUE");
        public final static Property TempType = new Property(4, int.class, "tempType", false, "TEMP_TYPE");
        public final static Property MonitorTime = new Property(5, long.class, "monitorTime", true, "_id");
        public final static Property TempFile = new Property(6, String.class, "tempFile", false, "TEMP_FILE");
        public final static Property TempPath = new Property(7, String.class, "tempPath", false, "TEMP_PATH");
        /**
         * Both boolean fields go into NOT NULL INTEGER columns, and the binders write them as 1 or
         * 0.
         */
        public final static Property IsStart = new Property(8, boolean.class, "isStart", false, "IS_START");
        public final static Property IsNew = new Property(9, boolean.class, "isNew", false, "IS_NEW");
        public final static Property MonitorDate = new Property(10, String.class, "monitorDate", false, "MONITOR_DATE");
    }


    public TempertureInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared sixth here, and readKey and the readers depend on that position
        // through offset + 5. Because it is INTEGER PRIMARY KEY, each monitorTime value can belong
        // to only one row.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPERTURE_INFO\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"AVERAGE_VALUE\" REAL NOT NULL ," + // 3: averageValue
                "\"TEMP_TYPE\" INTEGER NOT NULL ," + // 4: tempType
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 5: monitorTime
                "\"TEMP_FILE\" TEXT," + // 6: tempFile
                "\"TEMP_PATH\" TEXT," + // 7: tempPath
                "\"IS_START\" INTEGER NOT NULL ," + // 8: isStart
                "\"IS_NEW\" INTEGER NOT NULL ," + // 9: isNew
                "\"MONITOR_DATE\" TEXT);"); // 10: monitorDate
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TempertureInfo entity) {
        // Resetting every parameter to NULL means that a skipped null string below does not keep
        // the previous entity's value in the reused statement.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTime());
        // averageValue is a float widened to double for binding. The readers narrow it back with
        // getFloat, so a value such as 36.5f returns unchanged.
        stmt.bindDouble(4, entity.getAverageValue());
        stmt.bindLong(5, entity.getTempType());
        // monitorTime, the key, goes to parameter 6, which is ordinal 5 + 1.
        stmt.bindLong(6, entity.getMonitorTime());
 
        String tempFile = entity.getTempFile();
        if (tempFile != null) {
            // A null tempFile or tempPath is left unbound and stays NULL.
            stmt.bindString(7, tempFile);
        }
 
        String tempPath = entity.getTempPath();
        if (tempPath != null) {
            stmt.bindString(8, tempPath);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(9, entity.getIsStart() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsNew() ? 1L: 0L);
 
        String monitorDate = entity.getMonitorDate();
        if (monitorDate != null) {
            stmt.bindString(11, monitorDate);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TempertureInfo entity) {
        // Performs the same binding for a raw Android SQLiteStatement. It must keep the same
        // parameter order as the DatabaseStatement version above.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTime());
        stmt.bindDouble(4, entity.getAverageValue());
        stmt.bindLong(5, entity.getTempType());
        stmt.bindLong(6, entity.getMonitorTime());
 
        String tempFile = entity.getTempFile();
        if (tempFile != null) {
            stmt.bindString(7, tempFile);
        }
 
        String tempPath = entity.getTempPath();
        if (tempPath != null) {
            stmt.bindString(8, tempPath);
        }
        stmt.bindLong(9, entity.getIsStart() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsNew() ? 1L: 0L);
 
        String monitorDate = entity.getMonitorDate();
        if (monitorDate != null) {
            stmt.bindString(11, monitorDate);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update existing rows by their monitorTime key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is ordinal 5, so it is read at offset + 5; with offset 0, that is cursor column
        // 5, "_id".
        return cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public TempertureInfo readEntity(Cursor cursor, int offset) {
        // Passes the columns in ordinal order to the all-fields constructor. Booleans are rebuilt
        // as non-zero tests, and NULL text columns become null.
        TempertureInfo entity = new TempertureInfo(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // time
            cursor.getFloat(offset + 3), // averageValue
            cursor.getInt(offset + 4), // tempType
            cursor.getLong(offset + 5), // monitorTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tempFile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tempPath
            cursor.getShort(offset + 8) != 0, // isStart
            cursor.getShort(offset + 9) != 0, // isNew
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // monitorDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TempertureInfo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setTime(cursor.getInt(offset + 2));
        entity.setAverageValue(cursor.getFloat(offset + 3));
        entity.setTempType(cursor.getInt(offset + 4));
        entity.setMonitorTime(cursor.getLong(offset + 5));
        entity.setTempFile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTempPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Only a stored 0 reads as false; any other number, such as 1, reads as true.
        entity.setIsStart(cursor.getShort(offset + 8) != 0);
        entity.setIsNew(cursor.getShort(offset + 9) != 0);
        entity.setMonitorDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TempertureInfo entity, long rowId) {
        // The row id SQLite returns equals the "_id" value, so writing it into monitorTime keeps
        // the object's key in step with its stored row.
        entity.setMonitorTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TempertureInfo entity) {
        if(entity != null) {
            // Boxes the primitive monitorTime. Only a null entity makes this return null.
            return entity.getMonitorTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TempertureInfo entity) {
        // checkNonNullKey always throws, so this call raises UnsupportedOperationException for
        // every entity.
        return checkNonNullKey(entity);
    }

    /** The key is a primitive, so its presence cannot be checked. */
    public boolean checkNonNullKey(TempertureInfo entity) {
        // Throws for any argument, including null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
