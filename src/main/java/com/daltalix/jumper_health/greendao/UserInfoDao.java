/*
 * Maps UserInfo objects to the 23-column USER_INFO table for greenDAO, and back. Properties,
 * createTable, both bindValues methods and both readEntity methods share one column order: ordinal
 * n is SQL column n and bind parameter n+1. The primary key _id sits at ordinal 1, behind
 * PARENT_ID. Primitive fields are bound every time and stored NOT NULL, strings and byte arrays
 * are bound only when non-null, and the boolean is stored as 1 or 0. After an insert, the new row
 * id is written back into the entity's id.
 */
package com.daltalix.jumper_health.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daltalix.jumper_health.modle.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is PARENT_ID, a plain long column rather than the key, so every later position
         * is shifted by one compared with a table whose key comes first.
         */
        public final static Property ParentId = new Property(0, long.class, "parentId", false, "PARENT_ID");
        /**
         * The pk flag marks _id at ordinal 1 as the primary key; readKey reads it by position, so
         * moving this property means changing readKey's offset too.
         */
        public final static Property Id = new Property(1, long.class, "id", true, "_id");
        /**
         * Date and time values such as createDate are kept as strings; no date format is parsed or
         * checked in this class.
         */
        public final static Property CreateDate = new Property(2, String.class, "createDate", false, "CREATE_DATE");
        public final static Property AngelId = new Property(3, String.class, "angelId", false, "ANGEL_ID");
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property IdCard = new Property(5, String.class, "idCard", false, "ID_CARD");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        /**
         * Height is the only float; it is stored in a REAL column and read back with getFloat.
         */
        public final static Property Height = new Property(7, float.class, "height", false, "HEIGHT");
        public final static Property Age = new Property(8, int.class, "age", false, "AGE");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Country = new Property(10, long.class, "country", false, "COUNTRY");
        public final static Property Mobile = new Property(11, String.class, "mobile", false, "MOBILE");
        public final static Property Mailbox = new Property(12, String.class, "mailbox", false, "MAILBOX");
        public final static Property PassWord = new Property(13, String.class, "passWord", false, "PASS_WORD");
        public final static Property HeadPortrait = new Property(14, String.class, "headPortrait", false, "HEAD_PORTRAIT");
        public final static Property RegisterTime = new Property(15, String.class, "registerTime", false, "REGISTER_TIME");
        public final static Property PassWordAg = new Property(16, String.class, "passWordAg", false, "PASS_WORD_AG");
        public final static Property PregnancyStatus = new Property(17, int.class, "pregnancyStatus", false, "PREGNANCY_STATUS");
        public final static Property ExpectedDate = new Property(18, String.class, "expectedDate", false, "EXPECTED_DATE");
        public final static Property LastMenstruation = new Property(19, String.class, "lastMenstruation", false, "LAST_MENSTRUATION");
        /**
         * WEIGHT_FLOAT and BODY_RESISTANCE hold raw byte arrays as BLOBs; this class neither
         * parses nor sizes them.
         */
        public final static Property WeightFloat = new Property(20, byte[].class, "weightFloat", false, "WEIGHT_FLOAT");
        public final static Property BodyResistance = new Property(21, byte[].class, "bodyResistance", false, "BODY_RESISTANCE");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property LoginOut = new Property(22, boolean.class, "loginOut", false, "LOGIN_OUT");
    }


    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each primitive field gets a NOT NULL column and each String or byte[] field a nullable
        // one. The trailing numbers give the ordinal, and adding a column here without matching
        // Properties, binds and readers shifts every later position.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 0: parentId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: id
                "\"CREATE_DATE\" TEXT," + // 2: createDate
                "\"ANGEL_ID\" TEXT," + // 3: angelId
                "\"SEX\" INTEGER NOT NULL ," + // 4: sex
                "\"ID_CARD\" TEXT," + // 5: idCard
                "\"NICK_NAME\" TEXT," + // 6: nickName
                "\"HEIGHT\" REAL NOT NULL ," + // 7: height
                "\"AGE\" INTEGER NOT NULL ," + // 8: age
                "\"BIRTHDAY\" TEXT," + // 9: birthday
                "\"COUNTRY\" INTEGER NOT NULL ," + // 10: country
                "\"MOBILE\" TEXT," + // 11: mobile
                "\"MAILBOX\" TEXT," + // 12: mailbox
                "\"PASS_WORD\" TEXT," + // 13: passWord
                "\"HEAD_PORTRAIT\" TEXT," + // 14: headPortrait
                "\"REGISTER_TIME\" TEXT," + // 15: registerTime
                "\"PASS_WORD_AG\" TEXT," + // 16: passWordAg
                "\"PREGNANCY_STATUS\" INTEGER NOT NULL ," + // 17: pregnancyStatus
                "\"EXPECTED_DATE\" TEXT," + // 18: expectedDate
                "\"LAST_MENSTRUATION\" TEXT," + // 19: lastMenstruation
                "\"WEIGHT_FLOAT\" BLOB," + // 20: weightFloat
                "\"BODY_RESISTANCE\" BLOB," + // 21: bodyResistance
                "\"LOGIN_OUT\" INTEGER NOT NULL );"); // 22: loginOut
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Nullable fields below are bound only when non-null, so clearing first is what leaves a
        // skipped slot NULL instead of the value bound for the previous entity on this reused
        // statement.
        stmt.clearBindings();
        // Parameter n carries ordinal n-1: PARENT_ID is parameter 1 and the key _id is parameter
        // 2.
        stmt.bindLong(1, entity.getParentId());
        // The primitive key is always bound, so an entity whose id is 0 is written with _id 0
        // rather than having SQLite choose a row id.
        stmt.bindLong(2, entity.getId());
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(3, createDate);
        }
 
        String angelId = entity.getAngelId();
        if (angelId != null) {
            stmt.bindString(4, angelId);
        }
        // Int fields such as sex are bound unconditionally, which matches their NOT NULL columns.
        stmt.bindLong(5, entity.getSex());
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(6, idCard);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }
        // The float widens to double for the REAL column; for example 165.3f is stored as about
        // 165.30000305, and getFloat narrows it back to exactly 165.3f on read.
        stmt.bindDouble(8, entity.getHeight());
        // age and birthday are separate columns, and nothing here keeps one consistent with the
        // other.
        stmt.bindLong(9, entity.getAge());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
        stmt.bindLong(11, entity.getCountry());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String mailbox = entity.getMailbox();
        if (mailbox != null) {
            stmt.bindString(13, mailbox);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(14, passWord);
        }
 
        String headPortrait = entity.getHeadPortrait();
        if (headPortrait != null) {
            stmt.bindString(15, headPortrait);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(16, registerTime);
        }
 
        String passWordAg = entity.getPassWordAg();
        if (passWordAg != null) {
            stmt.bindString(17, passWordAg);
        }
        stmt.bindLong(18, entity.getPregnancyStatus());
 
        String expectedDate = entity.getExpectedDate();
        if (expectedDate != null) {
            stmt.bindString(19, expectedDate);
        }
 
        String lastMenstruation = entity.getLastMenstruation();
        if (lastMenstruation != null) {
            stmt.bindString(20, lastMenstruation);
        }
 
        // Byte arrays are written unchanged as BLOB values; a null array leaves the parameter NULL
        // through clearBindings.
        byte[] weightFloat = entity.getWeightFloat();
        if (weightFloat != null) {
            stmt.bindBlob(21, weightFloat);
        }
 
        byte[] bodyResistance = entity.getBodyResistance();
        if (bodyResistance != null) {
            stmt.bindBlob(22, bodyResistance);
        }
        // true is written as 1 and false as 0; readEntity turns them back with getShort != 0.
        stmt.bindLong(23, entity.getLoginOut() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Same 23 bindings, in the same order, as the DatabaseStatement overload above, so any
        // change to one must be copied into the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getParentId());
        stmt.bindLong(2, entity.getId());
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(3, createDate);
        }
 
        String angelId = entity.getAngelId();
        if (angelId != null) {
            stmt.bindString(4, angelId);
        }
        stmt.bindLong(5, entity.getSex());
 
        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(6, idCard);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }
        // Same float-to-double widening as in the other overload.
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindLong(9, entity.getAge());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
        stmt.bindLong(11, entity.getCountry());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String mailbox = entity.getMailbox();
        if (mailbox != null) {
            stmt.bindString(13, mailbox);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(14, passWord);
        }
 
        String headPortrait = entity.getHeadPortrait();
        if (headPortrait != null) {
            stmt.bindString(15, headPortrait);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(16, registerTime);
        }
 
        String passWordAg = entity.getPassWordAg();
        if (passWordAg != null) {
            stmt.bindString(17, passWordAg);
        }
        stmt.bindLong(18, entity.getPregnancyStatus());
 
        String expectedDate = entity.getExpectedDate();
        if (expectedDate != null) {
            stmt.bindString(19, expectedDate);
        }
 
        String lastMenstruation = entity.getLastMenstruation();
        if (lastMenstruation != null) {
            stmt.bindString(20, lastMenstruation);
        }
 
        byte[] weightFloat = entity.getWeightFloat();
        if (weightFloat != null) {
            stmt.bindBlob(21, weightFloat);
        }
 
        byte[] bodyResistance = entity.getBodyResistance();
        if (bodyResistance != null) {
            stmt.bindBlob(22, bodyResistance);
        }
        stmt.bindLong(23, entity.getLoginOut() ? 1L: 0L);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO's update operations run on UserInfo entities.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 1, so it is read from offset + 1; offset + 0 would return
        // PARENT_ID instead.
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, with offset as the cursor index of the first USER_INFO
        // column. isNull turns each NULL text or blob column into a Java null before any getter
        // runs, while primitive columns are read directly.
        UserInfo entity = new UserInfo(
            cursor.getLong(offset + 0), // parentId
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // angelId
            cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idCard
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickName
            cursor.getFloat(offset + 7), // height
            cursor.getInt(offset + 8), // age
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birthday
            cursor.getLong(offset + 10), // country
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mobile
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mailbox
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // passWord
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // headPortrait
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // registerTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // passWordAg
            cursor.getInt(offset + 17), // pregnancyStatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // expectedDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastMenstruation
            cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20), // weightFloat
            cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21), // bodyResistance
            cursor.getShort(offset + 22) != 0 // loginOut
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor path
        // above, so both readers must change together.
        entity.setParentId(cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAngelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setIdCard(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeight(cursor.getFloat(offset + 7));
        entity.setAge(cursor.getInt(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountry(cursor.getLong(offset + 10));
        entity.setMobile(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMailbox(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPassWord(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHeadPortrait(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRegisterTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPassWordAg(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPregnancyStatus(cursor.getInt(offset + 17));
        entity.setExpectedDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastMenstruation(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setWeightFloat(cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20));
        entity.setBodyResistance(cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21));
        // Any non-zero value reads as true: a stored 1 gives true and 0 gives false.
        entity.setLoginOut(cursor.getShort(offset + 22) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copies the row id SQLite reports for the insert into id; because _id is an INTEGER
        // PRIMARY KEY, this is the key the row was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Boxes the primitive id, so an entity yields a non-null key even when its id is still 0;
        // only a null entity gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfo entity) {
        return checkNonNullKey(entity);
    }

    /** The key is a primitive, so its presence cannot be checked. */
    public boolean checkNonNullKey(UserInfo entity) {
        // Thrown on every call, since a primitive long id cannot be null and so offers nothing to
        // test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
