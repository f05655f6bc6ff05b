/*
 * Reads and writes the app's health records (temperature, therapy, weight, blood pressure, fetal
 * heart rate, oximeter, countries and users) through the greenDAO session, which it fetches from
 * AppTools on every call. Most reads filter by the id of the user returned by
 * AppTools.getInstance().getUserInfo(), so that user must be set before they run. Several queries
 * select rows whose Id is 0. Most saves use insertOrReplace, so a record whose key already exists
 * overwrites the stored row. The nested DatabaseHelper builds and migrates the schema when the
 * database is opened.
 */
package com.daltalix.jumper_health.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.greendao.BloodPInfoDao;
import com.daltalix.jumper_health.greendao.CountryInfoDao;
import com.daltalix.jumper_health.greendao.DaoMaster;
import com.daltalix.jumper_health.greendao.FhrMonitorInfoDao;
import com.daltalix.jumper_health.greendao.OximeterInfoDao;
import com.daltalix.jumper_health.greendao.TempertureInfoDao;
import com.daltalix.jumper_health.greendao.TherapyInfoDao;
import com.daltalix.jumper_health.greendao.UserInfoDao;
import com.daltalix.jumper_health.greendao.WeightInfoDao;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.CountryInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class HealthRepository {
  private static HealthRepository instance;

  private HealthRepository() {
    // Clears the session's cached entities once, when the single instance is first built, so later
    // loads read rows from the database instead of objects cached earlier.
    AppTools.getInstance().getDaoSession().clearIdentityScope();
  }

  public static HealthRepository getInstance() {
    if (instance == null) {
      synchronized (HealthRepository.class) {
        instance = new HealthRepository();
      }
    }
    return instance;
  }

  /**
   * Builds a thinned history of the user's temperatures, newest first. Rows arrive in descending
   * MonitorTime order and the newest is always kept. Each older row is kept only if it differs, by
   * formatted date or by tempType, from the last kept row. Once two rows are kept, it must differ
   * from each of the last two kept rows. An empty or one-row result is returned unchanged.
   */
  public List<TempertureInfo> getTempertureHistory() {
    List<TempertureInfo> tempertureInfoList =
        getTempertureDao()
            .queryBuilder()
            .where(TempertureInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(TempertureInfoDao.Properties.MonitorTime)
            .build()
            .list();

    if (tempertureInfoList == null) {
      return null;
    }

    if (tempertureInfoList.size() <= 1) {
      return tempertureInfoList;
    }

    List<TempertureInfo> tempertureInfos = new ArrayList<>();
    boolean isMultiDay = false;
    // Example, newest first: A (day D, type 0), B (D, 0), C (D, 1), E (D-1, 0). A is kept, and B
    // matches A on both date and type, so it is dropped. C differs in type, so it is kept and the
    // list becomes [C, A]. E differs in date from both C and A, giving [E, C, A].
    for (int i = 1; i < tempertureInfoList.size(); i++) {
      if (i == 1) {
        tempertureInfos.add(0, tempertureInfoList.get(i - 1));
      }

      TempertureInfo tempertureInfo = tempertureInfoList.get(i);
      // Despite its name, sameDay0 is true when the dates differ, and sameType0 is true when the
      // types differ. Both compare with index 0, which is the row kept most recently.
      boolean sameDay0 = !TextUtils.equals(DateUtils.formatDate(tempertureInfo.monitorTime), DateUtils.formatDate(tempertureInfos.get(0).monitorTime));
      boolean sameType0 = tempertureInfo.tempType != tempertureInfos.get(0).tempType;
      if (!isMultiDay) {
        if (sameType0 || sameDay0) {
          isMultiDay = true;
          tempertureInfos.add(0, tempertureInfo);
        }
      } else {
        // In the multi-row phase, index 1 is the row kept before the latest one, so a row is also
        // dropped when it shares both date and type with that earlier row.
        boolean sameDay1 = !TextUtils.equals(DateUtils.formatDate(tempertureInfo.monitorTime), DateUtils.formatDate(tempertureInfos.get(1).monitorTime));
        boolean sameType1 = tempertureInfo.tempType != tempertureInfos.get(1).tempType;
        if ((sameType0 || sameDay0) && (sameType1 || sameDay1)) {
          tempertureInfos.add(0, tempertureInfo);
        }
      }
    }
    // Rows were inserted at the front in descending time order, so the list runs oldest first.
    // Reversing it restores newest first, so [E, C, A] becomes [A, C, E].
    Collections.reverse(tempertureInfos);
    return tempertureInfos;
  }

  /**
   * Returns the current user's rows whose Id equals 0, in no set order.
   */
  public List<TempertureInfo> getUnsyncedTempertures() {
    return getTempertureDao()
        .queryBuilder()
        .where(TempertureInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
        .where(TempertureInfoDao.Properties.Id.eq(0))
        .build()
        .list();
  }

  public List<TherapyInfo> getTherapyList() {
    List<TherapyInfo> therapyInfos =
        getTherapyDao()
            .queryBuilder()
            .where(TherapyInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(TherapyInfoDao.Properties.StartTime)
            .build()
            .list();
    return therapyInfos;
  }

  public UserInfo loadUser(long id) {
    UserInfo userInfo = getUserDao().load(id);
    return userInfo;
  }

  public List<UserInfo> getChildUsers(long id) {
    List<UserInfo> userInfos =
        getUserDao()
            .queryBuilder()
            .where(UserInfoDao.Properties.ParentId.eq(id))
            .build()
            .list();
    return userInfos;
  }

  /** 获取最近的7个数据 */
  public List<WeightInfo> getRecentWeights() {
    List<WeightInfo> weightInfos =
        getWeightDao()
            .queryBuilder()
            .where(WeightInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(WeightInfoDao.Properties.TestTime)
            .limit(7)
            .build()
            .list();
    // The query yields the seven newest rows, newest first. Reversing puts them oldest first, and
    // fewer than seven rows simply gives a shorter list.
    Collections.reverse(weightInfos);
    return weightInfos;
  }

  public WeightInfo getLatestWeight() {
    List<WeightInfo> weightInfos =
        getWeightDao()
            .queryBuilder()
            .where(WeightInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(WeightInfoDao.Properties.TestTime)
            .limit(1)
            .build()
            .list();
    // Null when the user has no weight rows; otherwise the single row with the latest TestTime.
    return weightInfos.size() > 0 ? weightInfos.get(0) : null;
  }

  /**
   * There is no UserId filter here, so Id-0 rows of all users are returned, oldest first;
   * getUnsyncedWeights is the per-user form.
   */
  public List<WeightInfo> getWeightsByIdZero() {
    return getWeightDao()
        .queryBuilder()
        .where(WeightInfoDao.Properties.Id.eq(0))
        .orderAsc(WeightInfoDao.Properties.TestTime)
        .build()
        .list();
  }

  public List<WeightInfo> getUnsyncedWeights() {
    return getWeightDao()
        .queryBuilder()
        .where(WeightInfoDao.Properties.Id.eq(0))
        .where(WeightInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
        .orderAsc(WeightInfoDao.Properties.TestTime)
        .build()
        .list();
  }

  /**
   * When b is true, all users' weights are returned; when false, only the current user's. Both are
   * ordered by ascending TestTime.
   */
  public List<WeightInfo> getWeights(boolean b) {
    QueryBuilder<WeightInfo> queryBuilder;
    if (b) {
      queryBuilder = getWeightDao().queryBuilder().orderAsc(WeightInfoDao.Properties.TestTime);
    } else {
      queryBuilder =
          getWeightDao()
              .queryBuilder()
              .where(
                  WeightInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
              .orderAsc(WeightInfoDao.Properties.TestTime);
    }

    List<WeightInfo> weightInfos = queryBuilder.build().list();
    return weightInfos;
  }

  public FhrMonitorInfo loadFhrMonitor(long l) {
    FhrMonitorInfo fhrMonitorInfo = getFhrMonitorDao().load(l);
    return fhrMonitorInfo;
  }

  public void saveBloodP(BloodPInfo bloodPInfo) {
    // MonitorData is recomputed from TestTime on every single save. saveBloodPList stores the list
    // as given, without this step.
    bloodPInfo.setMonitorData(DateUtils.formatDate(bloodPInfo.getTestTime()));
    getBloodPDao().insertOrReplace(bloodPInfo);
  }

  public void saveBloodPList(List<BloodPInfo> bloodPInfoList) {
    getBloodPDao().insertOrReplaceInTx(bloodPInfoList);
  }

  public void saveCountries(List<CountryInfo> countryInfoList) {
    // The list replaces the stored countries wholesale: all rows are deleted first, then each
    // entry is inserted one by one, so an empty list leaves the table empty.
    getCountryDao().deleteAll();
    for (CountryInfo countryInfo : countryInfoList) {
      getCountryDao().insert(countryInfo);
    }
  }

  public void saveFhrMonitor(FhrMonitorInfo fhrMonitorInfo) {
    Logger.log("-------insertOrReplace　" + fhrMonitorInfo.id);

    getFhrMonitorDao().insertOrReplace(fhrMonitorInfo);
  }

  public void saveFhrMonitorList(List<FhrMonitorInfo> fhrMonitorInfoList) {
    getFhrMonitorDao().insertOrReplaceInTx(fhrMonitorInfoList);
  }

  public void saveOximeter(OximeterInfo oximeterInfo) {
    // insertOrReplace returns the row id, and that id is what gets logged.
    Logger.log("-------insertOrReplace　" + getOximeterDao().insertOrReplace(oximeterInfo));
  }

  public void saveAll(List<OximeterInfo> oximeterInfoList) {
    getOximeterDao().insertOrReplaceInTx(oximeterInfoList);
  }

  public void saveTemperture(TempertureInfo tempertureInfo) {
    if (tempertureInfo == null) {
      return;
    }
    getTempertureDao().insertOrReplace(tempertureInfo);
  }

  public void saveTempertureList(List<TempertureInfo> tempertureInfoList) {
    if (tempertureInfoList == null) {
      return;
    }
    getTempertureDao().insertOrReplaceInTx(tempertureInfoList);
  }

  public void saveTherapy(TherapyInfo therapyInfo) {
    getTherapyDao().insertOrReplace(therapyInfo);
  }


  public void saveTherapyList(List<TherapyInfo> therapyInfoList) {
    getTherapyDao().insertOrReplaceInTx(therapyInfoList);
  }


  public void deleteBloodPRecord(BloodPInfo bloodPInfo) {
    getBloodPDao().delete(bloodPInfo);
  }

  public void saveUser(UserInfo userInfo) {
    // Values already stored for weightFloat and bodyResistance take priority over the incoming
    // object. If the stored user has 60 as weightFloat and the incoming one has 65, 60 is written
    // back. Null stored values leave the incoming ones untouched.
    UserInfo user = loadUser(userInfo.id);
    if (user != null) {
      if (user.weightFloat != null) {
        userInfo.weightFloat = user.weightFloat;
      }
      if (user.bodyResistance != null) {
        userInfo.bodyResistance = user.bodyResistance;
      }
    }
    getUserDao().insertOrReplace(userInfo);
  }

  public void deleteFhrMonitor(FhrMonitorInfo fhrMonitorInfo) {
    getFhrMonitorDao().delete(fhrMonitorInfo);
  }

  public void saveWeight(WeightInfo weightInfo) {
    // The delete matches on the MonitorData the object carries on entry, before that field is
    // recomputed from TestTime on the next line. executeDeleteWithoutDetachingEntities removes the
    // rows without evicting matching entities from the session's identity scope.
    getWeightDao().queryBuilder().where(WeightInfoDao.Properties.MonitorData.eq(weightInfo.getMonitorData())).buildDelete().executeDeleteWithoutDetachingEntities();
    weightInfo.setMonitorData(DateUtils.formatDate(weightInfo.getTestTime()));
    getWeightDao().insertOrReplace(weightInfo);
  }

  public void delete(OximeterInfo oximeterInfo) {
    getOximeterDao().delete(oximeterInfo);
  }

  /**
   * Each item is marked online and its MonitorData is set from TestTime before any row with that
   * same MonitorData is deleted, for any user. The table therefore keeps one row per formatted
   * date for these items, and when two list items share a date, the later one wins.
   */
  public void saveWeightList(List<WeightInfo> weightInfoList) {
    for (WeightInfo weightInfo : weightInfoList) {
      weightInfo.setOnline(true);
      weightInfo.setMonitorData(DateUtils.formatDate(weightInfo.getTestTime()));
      getWeightDao().queryBuilder().where(WeightInfoDao.Properties.MonitorData.eq(weightInfo.getMonitorData())).buildDelete().executeDeleteWithoutDetachingEntities();
      getWeightDao().insertOrReplace(weightInfo);
    }
  }

  public void deleteWeight(WeightInfo weightInfo) {
    getWeightDao().delete(weightInfo);
  }

  public void deleteTemperture(TempertureInfo tempertureInfo) {
    getTempertureDao().delete(tempertureInfo);
  }

  public void deleteTherapy(TherapyInfo therapyInfo) {
    getTherapyDao().delete(therapyInfo);
  }


  public void deleteUser(long id) {
    getUserDao().deleteByKey(id);
  }

  public List<BloodPInfo> getBloodPList() {
    List<BloodPInfo> bloodPInfos =
        getBloodPDao()
            .queryBuilder()
            .where(BloodPInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderAsc(BloodPInfoDao.Properties.TestTime)
            .build()
            .list();
    return bloodPInfos;
  }

  public BloodPInfo getLatestBloodP() {
    List<BloodPInfo> bloodPInfos =
        getBloodPDao()
            .queryBuilder()
            .where(BloodPInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(BloodPInfoDao.Properties.TestTime)
            .limit(1)
            .build()
            .list();
    return bloodPInfos.size() > 0 ? bloodPInfos.get(0) : null;
  }

  public List<BloodPInfo> getUnsyncedBloodP() {
    return getBloodPDao()
        .queryBuilder()
        .where(BloodPInfoDao.Properties.Id.eq(0))
        .where(BloodPInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
        .orderAsc(BloodPInfoDao.Properties.TestTime)
        .build()
        .list();
  }

  public List<CountryInfo> getCountries() {
    List<CountryInfo> countryInfos = getCountryDao().loadAll();
    return countryInfos;
  }

  /**
   * Returns every row up to the end of the requested page, not just that page. There is no offset
   * and the limit is pageSize * page, so page 3 with pageSize 10 yields up to the 30 newest rows,
   * and page 0 yields none.
   */
  public List<FhrMonitorInfo> getFhrMonitorPage(int page, int pageSize) {
    QueryBuilder<FhrMonitorInfo> queryBuilder =
        getFhrMonitorDao()
            .queryBuilder()
            .where(FhrMonitorInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id));
    List<FhrMonitorInfo> fhrMonitorInfoList =
        queryBuilder
            .orderDesc(FhrMonitorInfoDao.Properties.TestTime)
            .limit(pageSize * page)
            .build()
            .list();
    return fhrMonitorInfoList;
  }

  public List<FhrMonitorInfo> getUnsyncedFhrMonitor() {
    QueryBuilder<FhrMonitorInfo> queryBuilder = getFhrMonitorDao().queryBuilder();
    // A user id of 0 drops the UserId filter, so Id-0 rows of every user are returned; any other
    // id restricts the result to that user.
    if (AppTools.getInstance().getUserInfo().id == 0) {
      queryBuilder.where(FhrMonitorInfoDao.Properties.Id.eq(0));
    } else {
      queryBuilder
          .where(
              FhrMonitorInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
          .where(FhrMonitorInfoDao.Properties.Id.eq(0));
    }
    return queryBuilder.build().list();
  }

  public FhrMonitorInfo getLatestFhrMonitor() {
    List<FhrMonitorInfo> fhrMonitorInfos =
        getFhrMonitorDao()
            .queryBuilder()
            .where(FhrMonitorInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(FhrMonitorInfoDao.Properties.TestTime)
            .limit(1)
            .build()
            .list();
    return fhrMonitorInfos.size() > 0 ? fhrMonitorInfos.get(0) : null;
  }

  public OximeterInfo getLatestOximeter() {
    List<OximeterInfo> oximeterInfos =
        getOximeterDao()
            .queryBuilder()
            .where(OximeterInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(OximeterInfoDao.Properties.TestTime)
            .limit(1)
            .build()
            .list();
    return oximeterInfos.size() > 0 ? oximeterInfos.get(0) : null;
  }

  public TempertureInfo getLatestTemperture() {
    List<TempertureInfo> tempertureInfos =
        getTempertureDao()
            .queryBuilder()
            .where(TempertureInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .where(TempertureInfoDao.Properties.TempType.notEq(1))
            .orderDesc(TempertureInfoDao.Properties.MonitorTime)
            .limit(1)
            .build()
            .list();
    return tempertureInfos.size() > 0 ? tempertureInfos.get(0) : null;
  }

  public TempertureInfo getLatestTempertureOfType() {
    List<TempertureInfo> tempertureInfos =
        getTempertureDao()
            .queryBuilder()
            .where(TempertureInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .where(TempertureInfoDao.Properties.TempType.eq(1))
            .orderDesc(TempertureInfoDao.Properties.MonitorTime)
            .limit(1)
            .build()
            .list();
    return tempertureInfos.size() > 0 ? tempertureInfos.get(0) : null;
  }

  public TherapyInfo getLatestTherapy() {
    List<TherapyInfo> therapyInfos =
        getTherapyDao()
            .queryBuilder()
            .where(TherapyInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(TherapyInfoDao.Properties.StartTime)
            .limit(1)
            .build()
            .list();
    return therapyInfos.size() > 0 ? therapyInfos.get(0) : null;
  }

  /**
   * Uses the same cumulative paging as getFhrMonitorPage: limit pageSize * page with no offset,
   * newest first.
   */
  public List<OximeterInfo> getOximeterPage(int page, int pageSize) {
    QueryBuilder<OximeterInfo> queryBuilder =
        getOximeterDao()
            .queryBuilder()
            .where(OximeterInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id));
    List<OximeterInfo> fhrMonitorInfoList =
        queryBuilder
            .orderDesc(OximeterInfoDao.Properties.TestTime)
            .limit(pageSize * page)
            .build()
            .list();
    return fhrMonitorInfoList;
  }

  public List<OximeterInfo> queryAll() {
    List<OximeterInfo> oximeterInfoList =
        getOximeterDao()
            .queryBuilder()
            .where(OximeterInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .orderDesc(OximeterInfoDao.Properties.TestTime)
            .build()
            .list();
    return oximeterInfoList;
  }

  public List<OximeterInfo> getUnsyncedOximeter() {
    List<OximeterInfo> oximeterInfoList =
        getOximeterDao()
            .queryBuilder()
            .where(OximeterInfoDao.Properties.UserId.eq(AppTools.getInstance().getUserInfo().id))
            .where(OximeterInfoDao.Properties.Id.eq(0))
            .build()
            .list();
    return oximeterInfoList;
  }

  /**
   * Each DAO is fetched from AppTools' session at call time rather than held in a field.
   */
  private TempertureInfoDao getTempertureDao() {
    return AppTools.getInstance().getDaoSession().getTempertureInfoDao();
  }

  private TherapyInfoDao getTherapyDao() {
    return AppTools.getInstance().getDaoSession().getTherapyInfoDao();
  }

  private UserInfoDao getUserDao() {
    return AppTools.getInstance().getDaoSession().getUserInfoDao();
  }

  private WeightInfoDao getWeightDao() {
    return AppTools.getInstance().getDaoSession().getWeightInfoDao();
  }

  private BloodPInfoDao getBloodPDao() {
    return AppTools.getInstance().getDaoSession().getBloodPInfoDao();
  }

  private CountryInfoDao getCountryDao() {
    return AppTools.getInstance().getDaoSession().getCountryInfoDao();
  }

  private FhrMonitorInfoDao getFhrMonitorDao() {
    return AppTools.getInstance().getDaoSession().getFhrMonitorInfoDao();
  }

  private OximeterInfoDao getOximeterDao() {
    return AppTools.getInstance().getDaoSession().getOximeterInfoDao();
  }



  /**
   * Opens the database through greenDAO's OpenHelper, with name as the database file name.
   */
  public static class DatabaseHelper extends DaoMaster.OpenHelper {

    public DatabaseHelper(Context context, String name) {
      super(context, name);
    }

    @Override
    public void onCreate(Database db) {
      // The parent builds the tables from DaoMaster; the log only records that creation ran.
      super.onCreate(db);
      Log.e("onUpgrade","onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
      Log.e("onUpgrade","onUpgrade"+oldVersion+" newVersion"+newVersion);
      // Equal versions mean there is nothing to migrate.
      if (oldVersion == newVersion) {
        return;
      }
      // The steps are checked independently, not chained version by version. Upgrading from 7 or
      // below creates the BloodPInfo table, and passing true leaves an existing table as it is.
      if (oldVersion <= 7) {
        BloodPInfoDao.createTable(db, true);
      }
      // Only an upgrade that lands exactly on 9 from below rebuilds WeightInfo, dropping all its
      // rows. For example, 7 to 9 runs both steps, 8 to 9 only the weight rebuild, 7 to 8 only the
      // blood pressure table, and 8 to 10 neither.
      if (newVersion == 9 && oldVersion < 9) {
        Log.e("onUpgrade","onUpgrade123456 "+oldVersion+" newVersion"+newVersion);
        WeightInfoDao.dropTable(db, true);
        WeightInfoDao.createTable(db, true);
      }
    }
  }
}
