/*
 * Persists FhrMonitorInfo objects in the FHR_MONITOR_INFO SQLite table for greenDAO's AbstractDao,
 * which calls these hooks for inserts, updates, loads and key lookups. Seven numeric fields fill
 * the first seven columns, all NOT NULL, followed by nine text columns that accept NULL.
 * bindValues writes the fields into statement parameters 1 to 16. The readEntity overloads and
 * readKey read them back from cursor positions 0 to 15, added to an offset. testTime serves as the
 * primary key in the "_id" column, and id is a plain column; the Property ordinals, the
 * createTable column list, the bind indices and the cursor positions must all keep the same order.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.FhrMonitorInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FHR_MONITOR_INFO".
*/
public class FhrMonitorInfoDao extends AbstractDao<FhrMonitorInfo, Long> {

    /**
     * createTable writes this name into its SQL directly rather than using the constant, so
     * renaming the table means changing both.
     */
    public static final String TABLENAME = "FHR_MONITOR_INFO";

    /**
     * Properties of entity FhrMonitorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks testTime as the primary key and maps it to "_id", so TestTime
         * conditions in a QueryBuilder act on the row key.
         */
        public final static Property TestTime = new Property(0, long.class, "testTime", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * This is an ordinary NOT NULL column and not the key, despite its name.
         */
        public final static Property Id = new Property(2, long.class, "id", false, "ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property PregnantDays = new Property(4, int.class, "pregnantDays", false, "PREGNANT_DAYS");
        public final static Property TestDuration = new Property(5, int.class, "testDuration", false, "TEST_DURATION");
        public final static Property AverageRate = new Property(6, int.class, "averageRate", false, "AVERAGE_RATE");
        /**
         * From here through ShareUrl the properties are String-typed and their columns accept
         * NULL; ordinals 7 to 15 are the cursor positions, and one more than each is its bind
         * parameter.
         */
        public final static Property FetalMoveTimes = new Property(7, String.class, "fetalMoveTimes", false, "FETAL_MOVE_TIMES");
        public final static Property FetalMoveValue = new Property(8, String.class, "fetalMoveValue", false, "FETAL_MOVE_VALUE");
        public final static Property VoicePath = new Property(9, String.class, "voicePath", false, "VOICE_PATH");
        public final static Property FhrFilePath = new Property(10, String.class, "fhrFilePath", false, "FHR_FILE_PATH");
        public final static Property TocoFilePath = new Property(11, String.class, "tocoFilePath", false, "TOCO_FILE_PATH");
        public final static Property RawFiles = new Property(12, String.class, "rawFiles", false, "RAW_FILES");
        public final static Property RecordFiles = new Property(13, String.class, "recordFiles", false, "RECORD_FILES");
        public final static Property UterusRecord = new Property(14, String.class, "uterusRecord", false, "UTERUS_RECORD");
        public final static Property ShareUrl = new Property(15, String.class, "shareUrl", false, "SHARE_URL");
    }


    public FhrMonitorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields "CREATE TABLE IF NOT EXISTS", which leaves an existing table
        // untouched; false makes the call fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY aliases SQLite's rowid, so each testTime value can be
        // stored only once. The numeric columns are NOT NULL to match their primitive fields, and
        // the text columns take NULL when a string is absent.
        db.execSQL("CREATE TABLE " + constraint + "\"FHR_MONITOR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: testTime
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ID\" INTEGER NOT NULL ," + // 2: id
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"PREGNANT_DAYS\" INTEGER NOT NULL ," + // 4: pregnantDays
                "\"TEST_DURATION\" INTEGER NOT NULL ," + // 5: testDuration
                "\"AVERAGE_RATE\" INTEGER NOT NULL ," + // 6: averageRate
                "\"FETAL_MOVE_TIMES\" TEXT," + // 7: fetalMoveTimes
                "\"FETAL_MOVE_VALUE\" TEXT," + // 8: fetalMoveValue
                "\"VOICE_PATH\" TEXT," + // 9: voicePath
                "\"FHR_FILE_PATH\" TEXT," + // 10: fhrFilePath
                "\"TOCO_FILE_PATH\" TEXT," + // 11: tocoFilePath
                "\"RAW_FILES\" TEXT," + // 12: rawFiles
                "\"RECORD_FILES\" TEXT," + // 13: recordFiles
                "\"UTERUS_RECORD\" TEXT," + // 14: uterusRecord
                "\"SHARE_URL\" TEXT);"); // 15: shareUrl
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FhrMonitorInfo entity) {
        // Statements can be reused for another entity, so clearing first makes every skipped
        // string parameter go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bind parameters are 1-based: testTime (ordinal 0) goes to parameter 1, and averageRate
        // (ordinal 6) to parameter 7.
        stmt.bindLong(1, entity.getTestTime());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getId());
        // The int fields from type through averageRate are widened to long for bindLong and read
        // back with getInt in readEntity, so any int value round-trips unchanged.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getPregnantDays());
        stmt.bindLong(6, entity.getTestDuration());
        stmt.bindLong(7, entity.getAverageRate());
 
        // Each nullable string is bound only when it is non-null; a null leaves its parameter
        // cleared, so the column gets NULL. fetalMoveTimes, ordinal 7, binds to parameter 8.
        String fetalMoveTimes = entity.getFetalMoveTimes();
        if (fetalMoveTimes != null) {
            stmt.bindString(8, fetalMoveTimes);
        }
 
        String fetalMoveValue = entity.getFetalMoveValue();
        if (fetalMoveValue != null) {
            stmt.bindString(9, fetalMoveValue);
        }
 
        String voicePath = entity.getVoicePath();
        if (voicePath != null) {
            stmt.bindString(10, voicePath);
        }
 
        // fhrFilePath is ordinal 10, so it binds to parameter 11 and is read back from position
        // 10.
        String fhrFilePath = entity.getFhrFilePath();
        if (fhrFilePath != null) {
            stmt.bindString(11, fhrFilePath);
        }
 
        String tocoFilePath = entity.getTocoFilePath();
        if (tocoFilePath != null) {
            stmt.bindString(12, tocoFilePath);
        }
 
        String rawFiles = entity.getRawFiles();
        if (rawFiles != null) {
            stmt.bindString(13, rawFiles);
        }
 
        String recordFiles = entity.getRecordFiles();
        if (recordFiles != null) {
            stmt.bindString(14, recordFiles);
        }
 
        String uterusRecord = entity.getUterusRecord();
        if (uterusRecord != null) {
            stmt.bindString(15, uterusRecord);
        }
 
        // shareUrl, ordinal 15, fills parameter 16, the last one, matching the sixteenth column of
        // the table.
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(16, shareUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FhrMonitorInfo entity) {
        // This binds the same values as the DatabaseStatement overload, but against Android's
        // SQLiteStatement; the two must change together, or rows written by the two paths will
        // differ.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTestTime());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getPregnantDays());
        stmt.bindLong(6, entity.getTestDuration());
        stmt.bindLong(7, entity.getAverageRate());
 
        String fetalMoveTimes = entity.getFetalMoveTimes();
        if (fetalMoveTimes != null) {
            stmt.bindString(8, fetalMoveTimes);
        }
 
        String fetalMoveValue = entity.getFetalMoveValue();
        if (fetalMoveValue != null) {
            stmt.bindString(9, fetalMoveValue);
        }
 
        String voicePath = entity.getVoicePath();
        if (voicePath != null) {
            stmt.bindString(10, voicePath);
        }
 
        String fhrFilePath = entity.getFhrFilePath();
        if (fhrFilePath != null) {
            stmt.bindString(11, fhrFilePath);
        }
 
        String tocoFilePath = entity.getTocoFilePath();
        if (tocoFilePath != null) {
            stmt.bindString(12, tocoFilePath);
        }
 
        String rawFiles = entity.getRawFiles();
        if (rawFiles != null) {
            stmt.bindString(13, rawFiles);
        }
 
        String recordFiles = entity.getRecordFiles();
        if (recordFiles != null) {
            stmt.bindString(14, recordFiles);
        }
 
        String uterusRecord = entity.getUterusRecord();
        if (uterusRecord != null) {
            stmt.bindString(15, uterusRecord);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(16, shareUrl);
        }
    }

    @Override
    public Long getKey(FhrMonitorInfo entity) {
        // Returns the boxed testTime, e.g. 42 becomes Long 42; a null entity gives null instead of
        // a NullPointerException.
        if(entity != null) {
            return entity.getTestTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FhrMonitorInfo entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public FhrMonitorInfo readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its position, so the DAO can decode its slice of a
        // wider row. The nine text columns are tested with isNull before getString, and the seven
        // NOT NULL numeric columns are read directly.
        FhrMonitorInfo entity = new FhrMonitorInfo( //
            cursor.getLong(offset + 0), // testTime
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // id
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // pregnantDays
            cursor.getInt(offset + 5), // testDuration
            cursor.getInt(offset + 6), // averageRate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fetalMoveTimes
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fetalMoveValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // voicePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fhrFilePath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tocoFilePath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rawFiles
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // recordFiles
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uterusRecord
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // shareUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FhrMonitorInfo entity, int offset) {
        // Overwrites every field of an existing instance, the key included, from the same
        // positions the constructor path uses.
        entity.setTestTime(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setPregnantDays(cursor.getInt(offset + 4));
        entity.setTestDuration(cursor.getInt(offset + 5));
        entity.setAverageRate(cursor.getInt(offset + 6));
        // Positions 7 to 15 can hold NULL, so each one is guarded and a NULL column sets the field
        // to null.
        entity.setFetalMoveTimes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFetalMoveValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVoicePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFhrFilePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTocoFilePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRawFiles(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRecordFiles(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUterusRecord(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShareUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FhrMonitorInfo entity, long rowId) {
        // With "_id" aliasing the rowid, the rowId reported after an insert is the testTime that
        // was bound: 42 in gives rowId 42, and testTime stays 42.
        entity.setTestTime(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at position 0 after the offset, without constructing an entity.
        return cursor.getLong(offset + 0);
    }

}
