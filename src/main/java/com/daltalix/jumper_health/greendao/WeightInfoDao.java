/*
 * Maps WeightInfo objects to rows of the WEIGHT_INFO table and back for greenDAO, using the text
 * column MONITOR_DATA as the primary key. Properties fixes each field's ordinal, Java type and
 * column name. The ordinal is the column's position in the CREATE TABLE statement, its bind index
 * minus one in bindValues, and its cursor index relative to offset in the read methods, so these
 * four places must list columns in the same order. Writes go through bindValues and reads through
 * readKey and the two readEntity methods, while getKey, hasKey and updateKeyAfterInsert let the
 * base DAO track entities by their MONITOR_DATA value.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.WeightInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEIGHT_INFO".
*/
public class WeightInfoDao extends AbstractDao<WeightInfo, String> {

    /**
     * DaoConfig reads this constant for the table name in the SQL the base DAO generates. It
     * matches the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "WEIGHT_INFO";

    /**
     * Properties of entity WeightInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only MonitorData sets the flag, so Id is an ordinary long column here and not the key.
         */
        public final static Property Id = new Property(0, long.class, "id", false, "ID");
        public final static Property TestTime = new Property(1, long.class, "testTime", false, "TEST_TIME");
        /**
         * The primary key. This string is what the identity scope, getKey and load use to find a
         * row.
         */
        public final static Property MonitorData = new Property(2, String.class, "monitorData", true, "MONITOR_DATA");
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        public final static Property WeightValue = new Property(4, float.class, "weightValue", false, "WEIGHT_VALUE");
        public final static Property Bmi = new Property(5, float.class, "bmi", false, "BMI");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property RadicalGeneration = new Property(7, float.class, "radicalGeneration", false, "RADICAL_GENERATION");
        public final static Property WaterContent = new Property(8, float.class, "waterContent", false, "WATER_CONTENT");
        public final static Property Fat = new Property(9, float.class, "fat", false, "FAT");
        public final static Property BoneMass = new Property(10, float.class, "boneMass", false, "BONE_MASS");
        public final static Property Bfr = new Property(11, float.class, "bfr", false, "BFR");
        public final static Property BodyFat = new Property(12, float.class, "bodyFat", false, "BODY_FAT");
        public final static Property BodyAge = new Property(13, int.class, "bodyAge", false, "BODY_AGE");
        public final static Property WeightControl = new Property(14, float.class, "weightControl", false, "WEIGHT_CONTROL");
        public final static Property WeightWithoutFat = new Property(15, float.class, "weightWithoutFat", false, "WEIGHT_WITHOUT_FAT");
        public final static Property AmountOfProtein = new Property(16, float.class, "amountOfProtein", false, "AMOUNT_OF_PROTEIN");
        public final static Property Muscle = new Property(17, float.class, "muscle", false, "MUSCLE");
        public final static Property MuscleWeight = new Property(18, float.class, "muscleWeight", false, "MUSCLE_WEIGHT");
        public final static Property Pp = new Property(19, float.class, "pp", false, "PP");
        /**
         * PageNum through Type, plus Unit, are nullable TEXT columns, so these fields may be null
         * and are bound and read with null checks.
         */
        public final static Property PageNum = new Property(20, String.class, "pageNum", false, "PAGE_NUM");
        public final static Property PageSize = new Property(21, String.class, "pageSize", false, "PAGE_SIZE");
        public final static Property CreateDate = new Property(22, String.class, "createDate", false, "CREATE_DATE");
        public final static Property StartTime = new Property(23, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(24, String.class, "endTime", false, "END_TIME");
        public final static Property Type = new Property(25, String.class, "type", false, "TYPE");
        /**
         * Booleans are stored as INTEGER 0 or 1.
         */
        public final static Property Online = new Property(26, boolean.class, "online", false, "ONLINE");
        public final static Property Unfold = new Property(27, boolean.class, "unfold", false, "UNFOLD");
        public final static Property Unit = new Property(28, String.class, "unit", false, "UNIT");
    }

    /**
     * DaoSession passes in its own config copy, which carries that session's identity scope.
     */
    public WeightInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order, 0 to 28, which is 29 columns. Numeric and boolean
        // columns are NOT NULL because their Java fields are primitives. TEXT columns other than
        // MONITOR_DATA accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_INFO\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"TEST_TIME\" INTEGER NOT NULL ," + // 1: testTime
                "\"MONITOR_DATA\" TEXT PRIMARY KEY NOT NULL ," + // 2: monitorData
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"WEIGHT_VALUE\" REAL NOT NULL ," + // 4: weightValue
                "\"BMI\" REAL NOT NULL ," + // 5: bmi
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"RADICAL_GENERATION\" REAL NOT NULL ," + // 7: radicalGeneration
                "\"WATER_CONTENT\" REAL NOT NULL ," + // 8: waterContent
                "\"FAT\" REAL NOT NULL ," + // 9: fat
                "\"BONE_MASS\" REAL NOT NULL ," + // 10: boneMass
                "\"BFR\" REAL NOT NULL ," + // 11: bfr
                "\"BODY_FAT\" REAL NOT NULL ," + // 12: bodyFat
                "\"BODY_AGE\" INTEGER NOT NULL ," + // 13: bodyAge
                "\"WEIGHT_CONTROL\" REAL NOT NULL ," + // 14: weightControl
                "\"WEIGHT_WITHOUT_FAT\" REAL NOT NULL ," + // 15: weightWithoutFat
                "\"AMOUNT_OF_PROTEIN\" REAL NOT NULL ," + // 16: amountOfProtein
                "\"MUSCLE\" REAL NOT NULL ," + // 17: muscle
                "\"MUSCLE_WEIGHT\" REAL NOT NULL ," + // 18: muscleWeight
                "\"PP\" REAL NOT NULL ," + // 19: pp
                "\"PAGE_NUM\" TEXT," + // 20: pageNum
                "\"PAGE_SIZE\" TEXT," + // 21: pageSize
                "\"CREATE_DATE\" TEXT," + // 22: createDate
                "\"START_TIME\" TEXT," + // 23: startTime
                "\"END_TIME\" TEXT," + // 24: endTime
                "\"TYPE\" TEXT," + // 25: type
                "\"ONLINE\" INTEGER NOT NULL ," + // 26: online
                "\"UNFOLD\" INTEGER NOT NULL ," + // 27: unfold
                "\"UNIT\" TEXT);"); // 28: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table causes no error. Dropping the table removes every
        // stored weight row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for greenDAO's DatabaseStatement wrapper. The bind index
     * is the ordinal plus one because SQL parameters start at 1; for example, weightValue has
     * ordinal 4 and goes to index 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightInfo entity) {
        // Statements are reused across entities. A null string is simply not bound, so only
        // clearing first guarantees that slot holds NULL rather than the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTestTime());
 
        String monitorData = entity.getMonitorData();
        if (monitorData != null) {
            stmt.bindString(3, monitorData);
        }
        stmt.bindLong(4, entity.getUserId());
        // float fields are widened to double for binding. For example, 70.5f binds as 70.5 and
        // reads back unchanged through getFloat.
        stmt.bindDouble(5, entity.getWeightValue());
        stmt.bindDouble(6, entity.getBmi());
        stmt.bindLong(7, entity.getState());
        stmt.bindDouble(8, entity.getRadicalGeneration());
        stmt.bindDouble(9, entity.getWaterContent());
        stmt.bindDouble(10, entity.getFat());
        stmt.bindDouble(11, entity.getBoneMass());
        stmt.bindDouble(12, entity.getBfr());
        stmt.bindDouble(13, entity.getBodyFat());
        // int fields such as bodyAge and state widen to long for bindLong and come back through
        // getInt.
        stmt.bindLong(14, entity.getBodyAge());
        stmt.bindDouble(15, entity.getWeightControl());
        stmt.bindDouble(16, entity.getWeightWithoutFat());
        stmt.bindDouble(17, entity.getAmountOfProtein());
        stmt.bindDouble(18, entity.getMuscle());
        stmt.bindDouble(19, entity.getMuscleWeight());
        stmt.bindDouble(20, entity.getPp());
 
        // Each nullable string is bound only when set; otherwise its slot stays NULL, and the read
        // side turns NULL back into null.
        String pageNum = entity.getPageNum();
        if (pageNum != null) {
            stmt.bindString(21, pageNum);
        }
 
        String pageSize = entity.getPageSize();
        if (pageSize != null) {
            stmt.bindString(22, pageSize);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(23, createDate);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(24, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(25, endTime);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(26, type);
        }
        // true binds 1 and false binds 0, matching the read side's test getShort(...) != 0.
        stmt.bindLong(27, entity.getOnline() ? 1L: 0L);
        stmt.bindLong(28, entity.getUnfold() ? 1L: 0L);
 
        // unit is the last column: parameter 29, ordinal 28.
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(29, unit);
        }
    }

    /**
     * Same bindings for a raw Android SQLiteStatement. The two overloads must stay identical, or
     * rows written through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTestTime());
 
        String monitorData = entity.getMonitorData();
        if (monitorData != null) {
            stmt.bindString(3, monitorData);
        }
        stmt.bindLong(4, entity.getUserId());
        stmt.bindDouble(5, entity.getWeightValue());
        stmt.bindDouble(6, entity.getBmi());
        stmt.bindLong(7, entity.getState());
        stmt.bindDouble(8, entity.getRadicalGeneration());
        stmt.bindDouble(9, entity.getWaterContent());
        stmt.bindDouble(10, entity.getFat());
        stmt.bindDouble(11, entity.getBoneMass());
        stmt.bindDouble(12, entity.getBfr());
        stmt.bindDouble(13, entity.getBodyFat());
        stmt.bindLong(14, entity.getBodyAge());
        stmt.bindDouble(15, entity.getWeightControl());
        stmt.bindDouble(16, entity.getWeightWithoutFat());
        stmt.bindDouble(17, entity.getAmountOfProtein());
        stmt.bindDouble(18, entity.getMuscle());
        stmt.bindDouble(19, entity.getMuscleWeight());
        stmt.bindDouble(20, entity.getPp());
 
        String pageNum = entity.getPageNum();
        if (pageNum != null) {
            stmt.bindString(21, pageNum);
        }
 
        String pageSize = entity.getPageSize();
        if (pageSize != null) {
            stmt.bindString(22, pageSize);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(23, createDate);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(24, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(25, endTime);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(26, type);
        }
        stmt.bindLong(27, entity.getOnline() ? 1L: 0L);
        stmt.bindLong(28, entity.getUnfold() ? 1L: 0L);
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(29, unit);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the primary key from ordinal 2, counted from offset. offset is where this entity's
        // columns start in the cursor: 0 for a plain query, or later when other columns come
        // first, as in offset 5 giving column 7.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public WeightInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor, whose parameter order must
        // follow the ordinals. Primitive columns are read without null checks because the table
        // declares them NOT NULL.
        WeightInfo entity = new WeightInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // testTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // monitorData
            cursor.getLong(offset + 3), // userId
            cursor.getFloat(offset + 4), // weightValue
            cursor.getFloat(offset + 5), // bmi
            cursor.getInt(offset + 6), // state
            cursor.getFloat(offset + 7), // radicalGeneration
            cursor.getFloat(offset + 8), // waterContent
            cursor.getFloat(offset + 9), // fat
            cursor.getFloat(offset + 10), // boneMass
            cursor.getFloat(offset + 11), // bfr
            cursor.getFloat(offset + 12), // bodyFat
            cursor.getInt(offset + 13), // bodyAge
            cursor.getFloat(offset + 14), // weightControl
            cursor.getFloat(offset + 15), // weightWithoutFat
            cursor.getFloat(offset + 16), // amountOfProtein
            cursor.getFloat(offset + 17), // muscle
            cursor.getFloat(offset + 18), // muscleWeight
            cursor.getFloat(offset + 19), // pp
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // pageNum
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pageSize
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // createDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // startTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // endTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // type
            cursor.getShort(offset + 26) != 0, // online
            cursor.getShort(offset + 27) != 0, // unfold
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // unit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeightInfo entity, int offset) {
        // Overwrites every field of an existing entity from the current row, with the same column
        // order and null handling as the constructor form. greenDAO uses this form to refresh an
        // object already in memory.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTestTime(cursor.getLong(offset + 1));
        entity.setMonitorData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setWeightValue(cursor.getFloat(offset + 4));
        entity.setBmi(cursor.getFloat(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setRadicalGeneration(cursor.getFloat(offset + 7));
        entity.setWaterContent(cursor.getFloat(offset + 8));
        entity.setFat(cursor.getFloat(offset + 9));
        entity.setBoneMass(cursor.getFloat(offset + 10));
        entity.setBfr(cursor.getFloat(offset + 11));
        entity.setBodyFat(cursor.getFloat(offset + 12));
        entity.setBodyAge(cursor.getInt(offset + 13));
        entity.setWeightControl(cursor.getFloat(offset + 14));
        entity.setWeightWithoutFat(cursor.getFloat(offset + 15));
        entity.setAmountOfProtein(cursor.getFloat(offset + 16));
        entity.setMuscle(cursor.getFloat(offset + 17));
        entity.setMuscleWeight(cursor.getFloat(offset + 18));
        entity.setPp(cursor.getFloat(offset + 19));
        entity.setPageNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPageSize(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCreateDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setStartTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEndTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setType(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Any nonzero stored value reads as true.
        entity.setOnline(cursor.getShort(offset + 26) != 0);
        entity.setUnfold(cursor.getShort(offset + 27) != 0);
        entity.setUnit(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WeightInfo entity, long rowId) {
        // The key is the MONITOR_DATA text, not the SQLite rowId, so rowId is ignored and the
        // entity's own value is returned to key the identity scope.
        return entity.getMonitorData();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WeightInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMonitorData();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true; WeightInfo has setters, which the in-place readEntity above relies on.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(WeightInfo entity) {
        // Requires a non-null entity, unlike getKey. An entity whose MONITOR_DATA is null counts
        // as having no key.
        return entity.getMonitorData() != null;
    }

}
