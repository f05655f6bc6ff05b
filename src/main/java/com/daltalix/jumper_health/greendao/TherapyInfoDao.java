/*
 * Maps TherapyInfo objects to rows of the THERAPY_INFO SQLite table, with the callbacks that
 * greenDAO's AbstractDao uses for inserting, updating and loading. Every field is a long or int
 * primitive, and every column is NOT NULL. The binders therefore set all ten parameters, and the
 * readers never check for NULL. Column order is the Property ordinal 0 to 9, bound at ordinal + 1
 * and read at offset + ordinal. The key is startTime, held in the "_id" INTEGER PRIMARY KEY
 * column.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.TherapyInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "THERAPY_INFO".
*/
public class TherapyInfoDao extends AbstractDao<TherapyInfo, Long> {

    public static final String TABLENAME = "THERAPY_INFO";

    /**
     * Properties of entity TherapyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * startTime is the primary key, mapped to "_id". The fields named id and userId are
         * ordinary columns.
         */
        public final static Property StartTime = new Property(0, long.class, "startTime", true, "_id");
        public final static Property EndTime = new Property(1, long.class, "endTime", false, "END_TIME");
        public final static Property TypTimeLength = new Property(2, long.class, "typTimeLength", false, "TYP_TIME_LENGTH");
        public final static Property Id = new Property(3, long.class, "id", false, "ID");
        public final static Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
        /**
         * Ordinals 5 to 9 hold int length fields, which are bound with bindLong and read back with
         * getInt.
         */
        public final static Property ComprehensiveLength = new Property(5, int.class, "comprehensiveLength", false, "COMPREHENSIVE_LENGTH");
        public final static Property AcupunctureLength = new Property(6, int.class, "acupunctureLength", false, "ACUPUNCTURE_LENGTH");
        public final static Property BeatLength = new Property(7, int.class, "beatLength", false, "BEAT_LENGTH");
        public final static Property ScrapingLength = new Property(8, int.class, "scrapingLength", false, "SCRAPING_LENGTH");
        public final static Property MassageLength = new Property(9, int.class, "massageLength", false, "MASSAGE_LENGTH");
    }


    public TherapyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; without it, execSQL fails
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is INTEGER NOT NULL, which matches an entity made only of long and int
        // fields. Because "_id" is the rowid, startTime must differ from row to row.
        db.execSQL("CREATE TABLE " + constraint + "\"THERAPY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 1: endTime
                "\"TYP_TIME_LENGTH\" INTEGER NOT NULL ," + // 2: typTimeLength
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"COMPREHENSIVE_LENGTH\" INTEGER NOT NULL ," + // 5: comprehensiveLength
                "\"ACUPUNCTURE_LENGTH\" INTEGER NOT NULL ," + // 6: acupunctureLength
                "\"BEAT_LENGTH\" INTEGER NOT NULL ," + // 7: beatLength
                "\"SCRAPING_LENGTH\" INTEGER NOT NULL ," + // 8: scrapingLength
                "\"MASSAGE_LENGTH\" INTEGER NOT NULL );"); // 9: massageLength
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TherapyInfo entity) {
        // Even though all ten parameters are set below, the statement is cleared first because
        // greenDAO reuses it between entities.
        stmt.clearBindings();
 
        // Parameter n holds ordinal n - 1; for example, startTime at ordinal 0 goes to parameter
        // 1.
        stmt.bindLong(1, entity.getStartTime());
        stmt.bindLong(2, entity.getEndTime());
        stmt.bindLong(3, entity.getTypTimeLength());
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getUserId());
        stmt.bindLong(6, entity.getComprehensiveLength());
        stmt.bindLong(7, entity.getAcupunctureLength());
        stmt.bindLong(8, entity.getBeatLength());
        stmt.bindLong(9, entity.getScrapingLength());
        stmt.bindLong(10, entity.getMassageLength());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TherapyInfo entity) {
        // Performs the same ten bindings on a raw Android SQLiteStatement, in the same order as
        // the DatabaseStatement version.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getStartTime());
        stmt.bindLong(2, entity.getEndTime());
        stmt.bindLong(3, entity.getTypTimeLength());
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getUserId());
        stmt.bindLong(6, entity.getComprehensiveLength());
        stmt.bindLong(7, entity.getAcupunctureLength());
        stmt.bindLong(8, entity.getBeatLength());
        stmt.bindLong(9, entity.getScrapingLength());
        stmt.bindLong(10, entity.getMassageLength());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update stored rows by their startTime key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // startTime is ordinal 0, so the key is the first of this entity's columns, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TherapyInfo readEntity(Cursor cursor, int offset) {
        // Reads the ten columns in order into the all-fields constructor. No NULL checks are
        // needed because the schema forbids NULL values.
        TherapyInfo entity = new TherapyInfo(
            cursor.getLong(offset + 0), // startTime
            cursor.getLong(offset + 1), // endTime
            cursor.getLong(offset + 2), // typTimeLength
            cursor.getLong(offset + 3), // id
            cursor.getLong(offset + 4), // userId
            cursor.getInt(offset + 5), // comprehensiveLength
            cursor.getInt(offset + 6), // acupunctureLength
            cursor.getInt(offset + 7), // beatLength
            cursor.getInt(offset + 8), // scrapingLength
            cursor.getInt(offset + 9) // massageLength
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TherapyInfo entity, int offset) {
        // Refreshes an existing object in place, using the same offset + ordinal positions as the
        // constructor path.
        entity.setStartTime(cursor.getLong(offset + 0));
        entity.setEndTime(cursor.getLong(offset + 1));
        entity.setTypTimeLength(cursor.getLong(offset + 2));
        entity.setId(cursor.getLong(offset + 3));
        entity.setUserId(cursor.getLong(offset + 4));
        entity.setComprehensiveLength(cursor.getInt(offset + 5));
        entity.setAcupunctureLength(cursor.getInt(offset + 6));
        entity.setBeatLength(cursor.getInt(offset + 7));
        entity.setScrapingLength(cursor.getInt(offset + 8));
        entity.setMassageLength(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TherapyInfo entity, long rowId) {
        // After an insert, the row id equals the "_id" value, so it is copied back into startTime
        // as the key.
        entity.setStartTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TherapyInfo entity) {
        // Boxes the primitive startTime; only a null entity returns null.
        if(entity != null) {
            return entity.getStartTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TherapyInfo entity) {
        // checkNonNullKey throws for every argument, so this raises UnsupportedOperationException
        // instead of returning an answer.
        return checkNonNullKey(entity);
    }

    /** The key is a primitive, so its presence cannot be checked. */
    public boolean checkNonNullKey(TherapyInfo entity) {
        // Throws for any input, null included.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
