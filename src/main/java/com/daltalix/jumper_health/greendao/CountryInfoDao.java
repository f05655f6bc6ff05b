/*
 * Maps CountryInfo objects to the two-column COUNTRY_INFO table for greenDAO. The table holds the
 * _id primary key at ordinal 0 and a nullable NAME text at ordinal 1. bindValues writes ordinal n
 * to parameter n+1, and the readers take ordinal n from cursor index offset+n. Properties,
 * createTable, both binders and both readers therefore have to keep this order. After an insert,
 * the SQLite row id is written back into the entity.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.CountryInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COUNTRY_INFO".
*/
public class CountryInfoDao extends AbstractDao<CountryInfo, Long> {

    public static final String TABLENAME = "COUNTRY_INFO";

    /**
     * Properties of entity CountryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public CountryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryInfo entity) {
        // A null name skips its bind, so clearing first leaves parameter 2 NULL instead of the
        // name bound for the previous entity on this reused statement.
        stmt.clearBindings();
        // The primitive id is always bound, so an entity with id 0 is stored under _id 0 rather
        // than getting a generated key.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CountryInfo readEntity(Cursor cursor, int offset) {
        // isNull maps a NULL NAME to a Java null before getString is called.
        CountryInfo entity = new CountryInfo(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CountryInfo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CountryInfo entity, long rowId) {
        // Copies the row id of the insert into id; for an INTEGER PRIMARY KEY column this is the
        // _id the row received.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CountryInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CountryInfo entity) {
        // checkNonNullKey always throws, so calling hasKey on this DAO always ends in
        // UnsupportedOperationException.
        return checkNonNullKey(entity);
    }

    /** The key is a primitive, so its presence cannot be checked. */
    public boolean checkNonNullKey(CountryInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
