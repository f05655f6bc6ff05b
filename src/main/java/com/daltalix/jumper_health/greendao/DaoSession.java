/*
 * Gives one unit of work its own DAO instances. The constructor copies each of the eight
 * DaoConfigs registered by DaoMaster, gives every copy an identity scope of the requested type,
 * builds the DAOs on those copies, and registers each DAO under its entity class. Because the
 * configurations are copied, entity caches belong to the session and the master's map is left
 * untouched, so several sessions can be opened from one master. The getters return the DAOs built
 * once here, and clearIdentityScope empties the caches of all eight.
 */
package com.daltalix.jumper_health.greendao;

import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.CountryInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configs. Each copy holds the identity scope that caches
     * entities for its DAO.
     */
    private final DaoConfig bloodPInfoConfig;
    private final DaoConfig countryInfoConfig;
    private final DaoConfig fhrMonitorInfoConfig;
    private final DaoConfig oximeterInfoConfig;
    private final DaoConfig tempertureInfoConfig;
    private final DaoConfig therapyInfoConfig;
    private final DaoConfig userInfoConfig;
    private final DaoConfig weightInfoConfig;

    /**
     * Built once per session and kept for its lifetime. Each DAO works through the config copy of
     * the same entity.
     */
    private final BloodPInfoDao bloodPInfoDao;
    private final CountryInfoDao countryInfoDao;
    private final FhrMonitorInfoDao fhrMonitorInfoDao;
    private final OximeterInfoDao oximeterInfoDao;
    private final TempertureInfoDao tempertureInfoDao;
    private final TherapyInfoDao therapyInfoDao;
    private final UserInfoDao userInfoDao;
    private final WeightInfoDao weightInfoDao;

    /**
     * Expects daoConfigMap to hold an entry for each of the eight DAO classes, as DaoMaster's
     * constructor registers them. A missing entry makes the following clone call throw
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own config, so initIdentityScope attaches the cache to the
        // copy and not to the master's shared instance.
        bloodPInfoConfig = daoConfigMap.get(BloodPInfoDao.class).clone();
        // With IdentityScopeType.None no cache is made; with Session, loaded entities are kept by
        // their key.
        bloodPInfoConfig.initIdentityScope(type);

        countryInfoConfig = daoConfigMap.get(CountryInfoDao.class).clone();
        countryInfoConfig.initIdentityScope(type);

        fhrMonitorInfoConfig = daoConfigMap.get(FhrMonitorInfoDao.class).clone();
        fhrMonitorInfoConfig.initIdentityScope(type);

        oximeterInfoConfig = daoConfigMap.get(OximeterInfoDao.class).clone();
        oximeterInfoConfig.initIdentityScope(type);

        tempertureInfoConfig = daoConfigMap.get(TempertureInfoDao.class).clone();
        tempertureInfoConfig.initIdentityScope(type);

        therapyInfoConfig = daoConfigMap.get(TherapyInfoDao.class).clone();
        therapyInfoConfig.initIdentityScope(type);

        userInfoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoConfig.initIdentityScope(type);

        weightInfoConfig = daoConfigMap.get(WeightInfoDao.class).clone();
        weightInfoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready. Each DAO receives its config copy and
        // keeps a reference to this session.
        bloodPInfoDao = new BloodPInfoDao(bloodPInfoConfig, this);
        countryInfoDao = new CountryInfoDao(countryInfoConfig, this);
        fhrMonitorInfoDao = new FhrMonitorInfoDao(fhrMonitorInfoConfig, this);
        oximeterInfoDao = new OximeterInfoDao(oximeterInfoConfig, this);
        tempertureInfoDao = new TempertureInfoDao(tempertureInfoConfig, this);
        therapyInfoDao = new TherapyInfoDao(therapyInfoConfig, this);
        userInfoDao = new UserInfoDao(userInfoConfig, this);
        weightInfoDao = new WeightInfoDao(weightInfoConfig, this);

        // Maps each entity class to its DAO. The session's generic methods, such as insert(entity)
        // or load(Class, key), pick the DAO from the entity's class.
        registerDao(BloodPInfo.class, bloodPInfoDao);
        registerDao(CountryInfo.class, countryInfoDao);
        registerDao(FhrMonitorInfo.class, fhrMonitorInfoDao);
        registerDao(OximeterInfo.class, oximeterInfoDao);
        registerDao(TempertureInfo.class, tempertureInfoDao);
        registerDao(TherapyInfo.class, therapyInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(WeightInfo.class, weightInfoDao);
    }
    
    /**
     * Empties the cached entities in all eight configs, so later loads build objects from the
     * database rows instead of returning objects cached earlier in this session.
     */
    public void clearIdentityScope() {
        bloodPInfoConfig.clearIdentityScope();
        countryInfoConfig.clearIdentityScope();
        fhrMonitorInfoConfig.clearIdentityScope();
        oximeterInfoConfig.clearIdentityScope();
        tempertureInfoConfig.clearIdentityScope();
        therapyInfoConfig.clearIdentityScope();
        userInfoConfig.clearIdentityScope();
        weightInfoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, the same object on every call; the other
     * getters below behave the same way.
     */
    public BloodPInfoDao getBloodPInfoDao() {
        return bloodPInfoDao;
    }

    public CountryInfoDao getCountryInfoDao() {
        return countryInfoDao;
    }

    public FhrMonitorInfoDao getFhrMonitorInfoDao() {
        return fhrMonitorInfoDao;
    }

    public OximeterInfoDao getOximeterInfoDao() {
        return oximeterInfoDao;
    }

    public TempertureInfoDao getTempertureInfoDao() {
        return tempertureInfoDao;
    }

    public TherapyInfoDao getTherapyInfoDao() {
        return therapyInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WeightInfoDao getWeightInfoDao() {
        return weightInfoDao;
    }

}
