/*
 * Declares a Retrofit service in which each method maps one remote endpoint to an RxJava 1
 * Observable, covering login and accounts, profiles, blood pressure, weight, oximeter,
 * physiotherapy, heart-rate records, temperature, pregnancy weeks, version checks and countries.
 * Every path is an absolute URL, so Retrofit sends it as written instead of resolving it against
 * the instance's base URL. Every argument travels as a URL query parameter, POST calls included,
 * and no method declares a request body. Most responses are wrapped in ResultList, while
 * getTempResult uses Result. An implementation comes from Retrofit.create, which needs an RxJava
 * call adapter registered before it can return these Observables.
 */
package com.daltalix.jumper_health.api2;

import com.android.volley.bean.Result;
import com.android.volley.bean.ResultList;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.CalendarInfo;
import com.daltalix.jumper_health.modle.CountryInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.HomeData;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.OximeterRecord;
import com.daltalix.jumper_health.modle.PdfPathInfo;
import com.daltalix.jumper_health.modle.PregnancyWeekInfo;
import com.daltalix.jumper_health.modle.TempResultInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.UpdateInfo;
import com.daltalix.jumper_health.modle.UrlAddressInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.UserInfoService;
import com.daltalix.jumper_health.modle.WeightInfo;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JumperHealthApi {

    /**
     * loginById and loginByMailbox call the same path and differ only in which query keys they
     * send. The key here is lowercase userid, while most other methods use userId.
     */
    @POST("http://api.service.example/user/loginUserInfo")
    Observable<ResultList<UserInfoService>> loginById(@Query("userid") long userId,@Query("language") String language);

    /**
     * The mailbox and password go into the query string along with language.
     */
    @POST("http://api.service.example/user/loginUserInfo")
    Observable<ResultList<UserInfoService>> loginByMailbox(@Query("mailBox") String mailbox,@Query("password") String password,@Query("language") String language);


    /**
     * Each String field here, such as expectedDate or lastMenstruation, can be left out of the
     * request by passing null. sex, userId and height are primitives and are always sent.
     */
    @POST("http://api.service.example/internaCodeInfo/updateUserInfo")
    Observable<ResultList<Object>> updateUserProfile(@Query("sex")int sex, @Query("userId")long userId, @Query("nickName")String nickName,
                                                     @Query("height")float height, @Query("birthday")String birthday, @Query("headPortrait") String image,
                                                     @Query("pregnancyStatus")String pregnancyStatus,@Query("expectedDate")String expectedDate,
                                                     @Query("lastMenstruation")String lastMenstruation,@Query("language") String language);

    /**
     * This method calls the same path as updateUserProfile and adds a country key, placed between
     * nickName and height. Callers choose this method when a country id should be sent.
     */
    @POST("http://api.service.example/internaCodeInfo/updateUserInfo")
    Observable<ResultList<Object>> updateUserProfileWithCountry(@Query("sex")int sex, @Query("userId")long userId, @Query("nickName")String nickName,
                                                                @Query("country")long country,@Query("height")float height, @Query("birthday")String birthday,
                                                                @Query("headPortrait") String image,
                                                                @Query("pregnancyStatus")String pregnancyStatus,@Query("expectedDate")String expectedDate,
                                                                @Query("lastMenstruation")String lastMenstruation,@Query("language") String language);


    /**
     * testTime is a long, unlike the String startTime and endTime taken by the trend-chart calls.
     * heartRate and state are required primitives, so a zero value is still sent.
     */
    @POST("http://api.service.example/bloodPressureInfo/saveBloodPressure")
    Observable<ResultList<BloodPInfo>> saveBloodPressure(@Query("userId") long userId, @Query("testTime") long testTime,@Query("shrinkage") int shrinkage,
                                                         @Query("diastolic") int diastolic,@Query("language") String language,@Query("heartRate") int heartRate,
                                                         @Query("state")int state);

    /**
     * The parameter pengNum is sent under the key pageNum.
     */
    @POST("http://api.service.example/bloodPressureInfo/getAllBloodPressureInfo")
    Observable<ResultList<BloodPInfo>> getBloodPressureList(@Query("userId") long userId, @Query("pageNum") int pengNum,
                                                            @Query("pageSize") int pageSize,@Query("language") String language);


    @POST("http://api.service.example/bloodPressureInfo/delBloodPressureInfo")
    Observable<ResultList<Object>> deleteBloodPressure(@Query("id") long id,@Query("language") String language);


    /**
     * startTime and endTime are Strings here, while the oximeter run chart takes them as longs.
     * The caller formats them before the call.
     */
    @POST("http://api.service.example/bloodPressureInfo/getBloodPressureTrendChart")
    Observable<ResultList<BloodPInfo>> getBloodPressureTrendChart(@Query("userId") long userId,@Query("type") int type,@Query("startTime")String startTime,
                                                                  @Query("endTime") String endTime,@Query("language") String language);

    /**
     * sendVerificationCode and checkVerificationCode both take a type along with the mailbox.
     */
    @POST("http://api.service.example/internaCodeInfo/sendCode")
    Observable<ResultList<Object>> sendVerificationCode(@Query("mailBox")String mailbox,@Query("type")int type,@Query("language")String language);

    /**
     * Both password and repeatPassword are passed through as given, and this interface does not
     * compare them.
     */
    @POST("http://api.service.example/internaCodeInfo/resetPassword")
    Observable<ResultList<Object>> resetPassword(@Query("mailBox")String mailbox, @Query("repeatPassword") String repeatPassword,
                                                 @Query("password")String password,@Query("language") String language);

    /**
     * The code is sent as a String, so leading zeros survive exactly as the caller passes them.
     */
    @POST("http://api.service.example/internaCodeInfo/checkCode")
    Observable<ResultList<Object>> checkVerificationCode(@Query("mailBox")String mailbox, @Query("type") int type,
                                                         @Query("code")String code,@Query("language") String language);


    /**
     * getWeightList and getAllWeight share the allWeight path. getAllWeight adds pageNum and
     * pageSize. userId is a String in both, unlike the long used elsewhere, so callers convert it
     * first.
     */
    @POST("http://api.service.example/weightInfo/allWeight")
    Observable<ResultList<WeightInfo>> getWeightList(@Query("userId")String userId,@Query("type")long type,@Query("language")String language);


    @POST("http://api.service.example/weightInfo/allWeight")
    Observable<ResultList<WeightInfo>> getAllWeight(@Query("userId")String userId,@Query("type")long type,@Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize,@Query("language")String language);


    /**
     * This call returns HomeData instead of a per-measurement type.
     */
    @POST("http://api.service.example//weightInfo/getNewData")
    Observable<ResultList<HomeData>> getHomeData(@Query("userId")long id,@Query("language")String language);


    /**
     * The parameter encTime is sent under the key endTime. Both bounds are Strings.
     */
    @POST("http://api.service.example//weightInfo/getWeighTrendChart")
    Observable<ResultList<WeightInfo>> getWeightTrendChart(@Query("userId")long userId,@Query("type")int type,@Query("startTime")String startTime,
                                                           @Query("endTime")String encTime,@Query("language") String language);




    /**
     * The id names one stored weight record, not the user.
     */
    @POST("http://api.service.example/weightInfo/delete")
    Observable<ResultList<Object>> deleteWeight(@Query("id")long id,@Query("language") String language);

    @POST("http://api.service.example/weightInfo/getWeightMax")
    Observable<ResultList<WeightInfo>> getWeightMax(@Query("userId")long userId,@Query("language")String language);


    /**
     * This call sends twenty query parameters. The BMI key is uppercase. All body metrics are
     * primitive floats or ints, so each is always sent, and a missing reading goes out as 0.0.
     * Only language and unit can be omitted, by passing null. For example, a bmi of 22.5f goes out
     * as BMI=22.5.
     */
    @POST("http://api.service.example/weightInfo/saveWeight")
    Observable<ResultList<WeightInfo>> saveWeight(@Query("userId")long userId,@Query("weight") float weight,@Query("saveDay")String saveDay,
                                                  @Query("BMI")float bmi,@Query("testTime")long testTime,@Query("state")int state,
                                                  @Query("bodyFat")float bodyFat,@Query("muscle")float muscle,@Query("fat")float fat,
                                                  @Query("boneMass")float boneMass,@Query("radicalGeneration")float radicalGeneration,
                                                  @Query("waterContent")float waterContent,@Query("bfr")float bfr,@Query("bodyAge")int bodyAge,
                                                  @Query("weightControl")float weightControl, @Query("weightWithoutFat")float weightWithoutFat,
                                                  @Query("amountOfProtein")float amountOfProtein,@Query("muscleWeight")float muscleWeight,
                                                  @Query("language")String language,@Query("unit")String unit);


    /**
     * Unlike most calls, this one takes no language parameter.
     */
    @POST("http://api.service.example/user/getUrlAddress")
    Observable<ResultList<UrlAddressInfo>> getUrlAddress(@Query("type")int type);


    /**
     * sex is a String here but an int in registerUser and updateUserProfile, so callers convert it
     * differently for each.
     */
    @POST("http://api.service.example/user/addUser")
    Observable<ResultList<UserInfo>> addUser( @Query("parentId") long parentId, @Query("headPortrait") String photoUrl,@Query("nickName") String nickName,
                                             @Query("birthday") String birthday, @Query("height") float height, @Query("sex") String sex,@Query("language") String language);

    /**
     * The key is lowercase mailbox here, whereas sendCode, checkCode and resetPassword use
     * mailBox.
     */
    @POST("http://api.service.example/user/registerUser")
    Observable<ResultList<UserInfo>> registerUser(@Query("nickName") String nickName,@Query("sex") int sex, @Query("mailbox") String mailbox,
                                                  @Query("password") String password,@Query("birthday") String birthday, @Query("height") float height,
                                                  @Query("language") String language);

    /**
     * The account to remove is chosen only by userId.
     */
    @POST("http://api.service.example/user/delUser")
    Observable<ResultList<Object>> deleteUser(@Query("userId") long userId,@Query("language") String language);


    /**
     * getOximeterRunChart and getOximeterChart share the runChart path. This one adds startTime
     * and endTime as long values, while the blood-pressure and weight charts take them as Strings.
     */
    @POST("http://api.service.example/internaOxygenInfo/runChart")
    Observable<ResultList<OximeterRecord>> getOximeterRunChart(@Query("userId") long userId,@Query("type") int type,@Query("startTime") long startTime,
                                                          @Query("endTime") long endTime,@Query("language") String language);


    /**
     * This call omits both time bounds and sends only userId, type and language.
     */
    @POST("http://api.service.example/internaOxygenInfo/runChart")
    Observable<ResultList<OximeterRecord>> getOximeterChart(@Query("userId") long userId,@Query("type") int type,@Query("language") String language);

    /**
     * Paging uses pageNum and pageSize, the same as the blood-pressure and physiotherapy lists.
     */
    @POST("http://api.service.example/internaOxygenInfo/getOxygenInfo")
    Observable<ResultList<OximeterInfo>> getOximeterInfoList(@Query("userId") long userId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,
                                                             @Query("language") String language);

    /**
     * This call returns PdfPathInfo, as getFhrReport does, for the record named by id.
     */
    @POST("http://api.service.example/internaOxygenInfo/lookReport")
    Observable<ResultList<PdfPathInfo>> getOximeterReport(@Query("id") long id,@Query("language") String language);

    @POST("http://api.service.example/internaOxygenInfo/delOxygen")
    Observable<ResultList<Object>> deleteOxygen(@Query("id") long id,@Query("language") String language);

    /**
     * The path is internaPhysiotherapyInfo/delete, separate from the other delete paths.
     */
    @POST("http://api.service.example/internaPhysiotherapyInfo/delete")
    Observable<ResultList<Object>> deletePhysiotherapy(@Query("id") long id,@Query("language") String language);


    /**
     * Each length is a long, sent with its key exactly as written, including typTimeLength.
     */
    @POST("http://api.service.example/internaPhysiotherapyInfo/savePhysiotherapy")
    Observable<ResultList<TherapyInfo>> savePhysiotherapy(@Query("userId") long userId, @Query("startTime") long startTime, @Query("endTime") long endTime,
                                                          @Query("typTimeLength") long typTimeLength, @Query("comprehensiveLength") long comprehensiveLength,
                                                          @Query("acupunctureLength") long acupunctureLength, @Query("beatLength") long beatLength,
                                                          @Query("scrapingLength") long scrapingLength, @Query("massageLength") long massageLength,
                                                          @Query("language") String language);


    /**
     * The arguments follow the same paging order as getOximeterInfoList.
     */
    @POST("http://api.service.example/internaPhysiotherapyInfo/getPhysiotherapy")
    Observable<ResultList<TherapyInfo>> getPhysiotherapyList(@Query("userId") long userId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,
                                                             @Query("language") String language);


    /**
     * This list takes the key page rather than pageNum.
     */
    @POST("http://api.service.example/internaHeartrateInfo/list")
    Observable<ResultList<FhrMonitorInfo>> getFhrMonitorList(@Query("userId") long userId, @Query("page") int page,
                                                     @Query("pageSize") int pageSize,@Query("language") String language);
    @GET("http://api.service.example/internaHeartrateInfo/detail")
    Observable<ResultList<FhrMonitorInfo>> getFhrMonitorDetail(@Query("id") long id, @Query("language") String language);

    @POST("http://api.service.example/internaHeartrateInfo/delete")
    Observable<ResultList<Object>> deleteFhrMonitor(@Query("id") long id,@Query("language") String language);

    @POST("http://api.service.example/internaHeartrateInfo/lookReport")
    Observable<ResultList<PdfPathInfo>> getFhrReport(@Query("id") long id,@Query("language") String language);

    /**
     * oxygenJson is an already serialized string placed in the query. Retrofit percent-encodes it,
     * so braces and quotes become escape sequences and a long batch makes the URL long.
     */
    @POST("http://api.service.example/internaOxygenRingInfo/saveOxygenList")
    Observable<ResultList<Object>> saveOxygenList(@Query("oxygenJson")String oxygenJson,@Query("language") String language);


    /**
     * No parameters are sent, not even language.
     */
    @POST("http://api.service.example/version/getVersion")
    Observable<ResultList<UpdateInfo>> getVersion();


    /**
     * averageValue is a float and monitorTime a long, while getTemperaturePage and getMonitorDates
     * take monitorTime as a String.
     */
    @POST("http://api.service.example/Temperature/saveTemperature")
    Observable<ResultList<TempertureInfo>> saveTemperature(@Query("userId") long userId, @Query("tempType") int tempType, @Query("averageValue") float averageValue,
                                                           @Query("monitorTime") long monitorTime, @Query("language") String language);

    @POST("http://api.service.example/Temperature/getTemperatureList")
    Observable<ResultList<TempertureInfo>> getTemperatureList(@Query("userId") long userId, @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize,@Query("language") String language);


    /**
     * This call uses Result instead of ResultList. The parameter seriesNumbre is sent under the
     * key seriesNumber, with no language.
     */
    @POST("http://api.service.example/Temperature/getCallingInterface")
    Observable<Result<TempResultInfo>> getTempResult(@Query("seriesNumber") String seriesNumbre);

    /**
     * This call filters by monitorTime and tempType and also pages with pageNum and pageSize.
     */
    @POST("http://api.service.example/Temperature/getOneTempPage")
    Observable<ResultList<TempertureInfo>> getTemperaturePage(@Query("userId") long userId, @Query("monitorTime") String monitorTime, @Query("tempType") int tempType,
                                                              @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,@Query("language") String language);

    @POST("http://api.service.example/Temperature/delete")
    Observable<ResultList<Object>> deleteTemperature(@Query("id") long id,@Query("language") String language);

    /**
     * It takes the same monitorTime String and tempType as getTemperaturePage, but returns
     * CalendarInfo entries instead of temperature records.
     */
    @POST("http://api.service.example/Temperature/returnMonitorDate")
    Observable<ResultList<CalendarInfo>> getMonitorDates(@Query("userId") long userId, @Query("monitorTime") String monitorTime,
                                                         @Query("tempType") int tempType,@Query("language") String language);

    /**
     * The week is sent as an int together with language.
     */
    @POST("http://api.service.example/pregnancy/getPregnancy")
    Observable<ResultList<PregnancyWeekInfo>> getPregnancyWeek(@Query("week") int week,@Query("language") String language);

    /**
     * No parameters are sent.
     */
    @POST("http://api.service.example/country/getCountry")
    Observable<ResultList<CountryInfo>> getCountryList();




}
