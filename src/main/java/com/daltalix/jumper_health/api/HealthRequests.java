/*
 * Wraps each health-service endpoint in a static method that checks its inputs, builds the request
 * from the JumperHealthApi service returned by HttpClient, and subscribes to it with a tag path
 * and an anonymous net.ResultCallback. Most requests read the current user's id and language from
 * the AppTools singleton, so a user must already be set, for example by login, before those
 * methods run. A response counts as a success when result.msg is 1. The payload is read with
 * getFirstItem for one model object or getSingleItem for a list, then passed to the caller's
 * ResultCallback or TextCallback, where null usually means failure. Some paths also write to
 * HealthRepository or PrefsHelper, or show a toast, instead of reporting back.
 */
package com.daltalix.jumper_health.api;

import android.text.TextUtils;
import android.util.Log;

import com.daltalix.playback.Logger;
import com.android.volley.bean.Result;
import com.android.volley.bean.ResultList;
import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api2.JumperHealthApi;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.callback.TextCallback;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.HomeData;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.PdfPathInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.UpdateInfo;
import com.daltalix.jumper_health.modle.UrlAddressInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.UserInfoService;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.net.EventPoster;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.PrefsHelper;
import com.daltalix.jumper_health.util.ToastUtils;

import java.util.List;

/**
 * Has no fields and only static methods, so calls share state only through AppTools,
 * HealthRepository and PrefsHelper. Each method hands its result to the caller through the
 * callback it receives, except loadCountries and checkVersion, which take no callback.
 */
public class HealthRequests {

    /**
     * 获取体重历史记录列表
     *
     * @param callback
     */
    public static void loadWeightList(int page, int pageSize, final ResultCallback callback) {
        // Sends the current user's id as a string, a fixed 0L second argument, the page and the
        // page size. The first argument, false, is the dialog flag; other methods pass their
        // showDialog parameter in this position, and the tag path sits after the request.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getAllWeight(AppTools.getInstance().getUserInfo().id+"", 0L, page, pageSize, AppTools.getInstance().getLanguage()), "/weightInfo/allWeight",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // A successful response passes the list from getSingleItem to the caller.
                        // Any other msg value, or a network error, passes null, so callers must
                        // treat null as a failed load. callback is called without a null check, so
                        // a callback must always be supplied.
                        callback.onResult(result.msg == 1 ? result.getSingleItem() : null);
                    }

                    @Override
                    public void onError(String tag, String error) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 获取最近的体重记录
     *
     * @param callback
     */
    public static void loadMaxWeight(final ResultCallback callback) {
        // Sends the numeric user id directly, while loadWeightList concatenates it into a string.
        // Only the user id and language are sent, with no paging.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getWeightMax( AppTools.getInstance().getUserInfo().id, AppTools.getInstance().getLanguage()), "/weightInfo/getWeightMax",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        List weightList = result.getSingleItem();
                        // Only the first element of a non-empty list is delivered. An empty or
                        // null list, or a msg other than 1, calls nothing, so the caller must not
                        // wait on this callback to finish a flow.
                        if (result.msg == 1 && weightList != null && weightList.size()>0) {
                               if (callback != null) {
                                   callback.onResult(weightList.get(0));
                            }
                        }
                    }

                    // Errors are ignored completely: there is no toast and the callback is not
                    // called.
                    @Override
                    public void onError(String tag, String msgbox) {
                    }
                });
    }

    /**
     * 登录
     *
     * @param accountId
     * @param email
     * @param password
     * @param callback
     */
    public static void login(boolean showDialog, long accountId, String email, String password, final ResultCallback callback) {
        // An accountId of 0 selects email login, and only in that case are the email and password
        // checked. A non-zero id skips all three checks and logs in by id alone. Each failed check
        // shows its own toast and returns without calling callback, so the caller gets no null in
        // those cases.
        if (accountId == 0 && TextUtils.isEmpty(email)) {
            ToastUtils.show(R.string.emailverify_hint_email_null);
            return;
        }

        // Runs only after the empty check above, so isValidEmail never sees an empty string here.
        if (accountId == 0 && !HealthUtils.isValidEmail(email)) {
            ToastUtils.show(R.string.emailverify_hint_email_barbarism);
            return;
        }

        if (accountId == 0 && TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.pwd_input_hint_1);
            return;
        }

        JumperHealthApi service = HttpClient.getInstance().getService(JumperHealthApi.class);
        // accountId picks the endpoint, and both choices share one tag path. With 0,
        // loginByMailbox gets the email, the password and the language. With any other value, for
        // example 42, loginById(42, language) is called and the email and password are not sent.
        HttpClient.subscribeResultListWithDialog(showDialog, accountId == 0
                ? service.loginByMailbox(email, password, AppTools.getInstance().getLanguage())
                : service.loginById(accountId, AppTools.getInstance().getLanguage()), "/user/loginUserInfo", new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
            @Override
            public void onResult(String tag, ResultList<?> result) {
                // Success is decided by whether a first item exists, not by msg. The cast assumes
                // that item is a UserInfoService; any other type would fail with a
                // ClassCastException.
                UserInfoService serviceData = (UserInfoService) result.getFirstItem();
                if (serviceData != null) {
                    List<UserInfo> tolistpo = serviceData.tolistpo;
                    if (tolistpo != null) {
                        // A null tolistpo skips the sub-user loop, but the login still counts as a
                        // success.
                        for (UserInfo user : tolistpo) {
                            // 子用户的parentId设为主账号id
                            user.parentId = serviceData.id;
                            // Sub-users are stored locally one by one, after parentId has been
                            // rewritten, so each stored row points at this account.
                            HealthRepository.getInstance().saveUser(user);
                        }
                    }
                    // The account is stored in AppTools before the caller hears of the result, so
                    // the callback runs after both the sub-users and the account have been saved.
                    // The empty string is the success signal; null means failure.
                    AppTools.getInstance().saveLogin(serviceData);
                    callback.onResult("");
                } else {
                    // A missing first item logs and shows the server's msgbox text, then reports
                    // null to the caller.
                    Log.e("onError", "msgbox123456" + result.msgbox);
                    ToastUtils.show(result.msgbox);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(String tag, String error) {
                // A transport error also logs and shows the error text, then reports null, so both
                // failure paths look the same to the caller.
                Log.e("onError", "msgbox" + error);
                ToastUtils.show(error);
                callback.onResult(null);
            }
        });
    }

    /**
     * 获取胎心报告
     *
     * @param id
     * @param callback
     */
    public static void loadHeartRateReport(long id, final ResultCallback callback) {
        // Passes true as the dialog flag, with the record id and language. The caller receives a
        // PdfPathInfo on success.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getFhrReport(id, AppTools.getInstance().getLanguage()), "/internaHeartrateInfo/lookReport",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            PdfPathInfo info = (PdfPathInfo) result.getFirstItem();
                            // On success, a missing PdfPathInfo or a null callback leaves the
                            // callback uncalled. A failed msg first shows the server's msgbox and
                            // then reports null.
                            if (callback != null && info != null) {
                                callback.onResult(info);
                            }
                        } else {
                            ToastUtils.show(result.msgbox);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        // Transport errors show the error text and report null when a callback
                        // exists.
                        ToastUtils.show(msgbox);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 获取血氧报告
     *
     * @param id
     * @param callback
     */
    public static void loadOxygenReport(long id, final ResultCallback callback) {
        // Uses the same flow as loadHeartRateReport, but calls the oximeter report endpoint with
        // the record id and language.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getOximeterReport(id, AppTools.getInstance().getLanguage()), "/internaOxygenInfo/lookReport",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            PdfPathInfo info = (PdfPathInfo) result.getFirstItem();
                            // If the success response has no PdfPathInfo, the caller gets no call
                            // at all, not a null.
                            if (callback != null && info != null) {
                                callback.onResult(info);
                            }
                        } else {
                            // A failed msg shows the server text before null is passed on.
                            ToastUtils.show(result.msgbox);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        ToastUtils.show(msgbox);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 获取血氧曲线图
     *
     * @param callback
     */
    public static void loadOxygenChart(long beginTime, long endTime, final ResultCallback callback) {
        // Sends the current user id, a fixed type of 3, and the begin and end times given by the
        // caller. loadOxygenChartForPeriod calls the same runChart endpoint with types 1 and 2.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getOximeterRunChart(AppTools.getInstance().getUserInfo().id, 3, beginTime, endTime, AppTools.getInstance().getLanguage()), "/internaOxygenInfo/runChart",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // getFirstItem is only used to check that data is present; the
                            // callback receives the whole list from getSingleItem. When
                            // getFirstItem is null on a success, the callback is not called at
                            // all.
                            if (callback != null && result.getFirstItem() != null) {
                                callback.onResult(result.getSingleItem());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        // Errors report null and show no toast, unlike the report methods above.
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 按日或周期获取血氧曲线数据
     *
     * @param callback
     */
    public static void loadOxygenChartForPeriod(boolean isDay, final ResultCallback callback) {
        // isDay chooses both the window and the type. True uses DateUtils.getDayBeginTime and
        // getDayEndTime with type 1; false uses getRangeBeginTime and getRangeEndTime with type 2.
        // For example, isDay false sends type 2 with the range bounds.
        long beginDate = isDay ? DateUtils.getDayBeginTime() : DateUtils.getRangeBeginTime();
        long endDate = isDay ? DateUtils.getDayEndTime() : DateUtils.getRangeEndTime();
        int type = isDay ? 1 : 2;
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getOximeterRunChart(AppTools.getInstance().getUserInfo().id, type, beginDate, endDate,  AppTools.getInstance().getLanguage()), "/internaOxygenInfo/runChart",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // As in loadOxygenChart, the first item only gates the call, and the
                            // full list is what gets delivered.
                            if (callback != null && result.getFirstItem() != null) {
                                callback.onResult(result.getSingleItem());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 获取最新的血氧曲线数据
     *
     * @param callback
     */
    public static void loadOxygenChartLatest(final ResultCallback callback) {
        // Calls getOximeterChart with a fixed 0 argument after the user id, and uses the runChart
        // tag path.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getOximeterChart(AppTools.getInstance().getUserInfo().id, 0, AppTools.getInstance().getLanguage()), "/internaOxygenInfo/runChart",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            if (callback != null && result.getFirstItem() != null) {
                                // Delivers only the first item, unlike loadOxygenChart and
                                // loadOxygenChartForPeriod, which deliver the list.
                                callback.onResult(result.getFirstItem());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 注册
     * @param userInfo 写入注册信息
     * @param callback
     */
    public static void registerUser(final UserInfo userInfo, final ResultCallback callback) {
        // The checks run in this order: nickname empty, nickname length, sex, birthday, height,
        // mailbox. The first failure shows a toast and returns without calling callback. Sex and
        // height count as unset when they are 0.
        if (TextUtils.isEmpty(userInfo.nickName)) {
            ToastUtils.show(R.string.input_hint_nick_null);
            return;
        }
        // The limit is inclusive: a nickname of 50 characters passes and one of 51 is rejected.
        if (userInfo.nickName.length() > 50) {
            ToastUtils.show(R.string.input_hint_nick_to_more);
            return;
        }
        if (userInfo.sex == 0) {
            ToastUtils.show(R.string.input_hint_user_info_complete);
            return;
        }

        if (TextUtils.isEmpty(userInfo.birthday)) {
            ToastUtils.show(R.string.input_hint_birth_null);
            return;
        }

        if (userInfo.height == 0) {
            ToastUtils.show(R.string.input_hint_height_null);
            return;
        }

        if (TextUtils.isEmpty(userInfo.mailbox)) {
            ToastUtils.show(R.string.input_hint_user_info_complete);
            return;
        }

        // Sends nickname, sex, mailbox, password, birthday, height and language in that order,
        // with true as the dialog flag.
        HttpClient.subscribeResultListWithDialog(true,
                HttpClient.getInstance().getService(JumperHealthApi.class)
                        .registerUser(userInfo.nickName,  userInfo.sex, userInfo.mailbox, userInfo.passWord, userInfo.birthday,userInfo.height, AppTools.getInstance().getLanguage()),  "/user/registerUser",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // On success, the mailbox is stored under the "login_emial" preference
                            // key. Email login then runs without a dialog, using the same mailbox,
                            // password and callback. The caller therefore gets login's result, an
                            // empty string or null, instead of a separate registration result.
                            PrefsHelper.putString(AppTools.getInstance().context, "login_emial", userInfo.mailbox);
                            login(false, 0L, userInfo.mailbox, userInfo.passWord, callback);
                        }else{
                            // A failed msg reports null with no toast, while a transport error
                            // reports null and then shows the error text.
                            callback.onResult(null);
                        }
                    }
                    @Override
                    public void onError(String tag, String error) {
                       callback.onResult(null);
                        ToastUtils.show(error);
                    }
                });
    }

    /**
     *  修改密码
     * @param code
     * @param password
     * @param againPassword
     * @param callback
     */
    public static void registerUserWithPassword(final String code, final String password, final String againPassword, final ResultCallback callback) {

        // An empty code returns with no toast and no callback, unlike the password checks below.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // If either password field is empty, one shared hint is shown.
        if (TextUtils.isEmpty(againPassword) || TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.pwd_input_hint_1);
            return;
        }
        // TextUtils.equals compares the contents of the two strings, so a mismatch stops the
        // request before anything is sent.
        if (!TextUtils.equals(againPassword, password)) {
            ToastUtils.show(R.string.input_hint_pwd_diff);
            return;
        }

        // Sends the code, the password and its repeat, with true as the dialog flag.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .resetPassword(code, password, againPassword, AppTools.getInstance().getLanguage()), "/user/registerUser",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // On success, the code value is written under the "login_emial"
                            // preference key and the confirmed password is passed back through
                            // callback. Failures only show a toast and never call callback.
                            PrefsHelper.putString(AppTools.getInstance().context, "login_emial", code);
                            callback.onResult(againPassword);
                        } else {
                            ToastUtils.show(result.msgbox);
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        ToastUtils.show(msgbox);
                    }
                });
    }

    /**
     * 获取某年某月的体温监测详情
     * @param localData
     * @param type
     * @param callback
     */
    public static void loadTemperatureMonitorDates(String localData,int type, final ResultCallback callback) {
        // Uses subscribeResultList, the variant with no dialog flag, and sends the user id, the
        // caller's localData string, the type and the language.
        HttpClient.subscribeResultList(HttpClient.getInstance().getService(JumperHealthApi.class)
                .getMonitorDates(AppTools.getInstance().getUserInfo().id, localData, type, AppTools.getInstance().getLanguage()),  "/Temperature/returnMonitorDate",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // A success with no list leaves the callback uncalled. A failed msg or
                            // an error passes null.
                            if (callback != null && result.getSingleItem() != null) {
                                callback.onResult(result.getSingleItem());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }
    /**
     * // 保存监测数据
     *
     * @param data
     * @param callback
     */
    public static void saveBloodPressure(boolean showDialog, final BloodPInfo data, final TextCallback callback) {

        // The argument order is user id, test time, shrinkage, diastolic, language, heart rate and
        // state. Language sits in the middle of the list here, so a change to this call must keep
        // that order.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .saveBloodPressure( AppTools.getInstance().getUserInfo().id, data.getTestTime(), data.getShrinkage(), data.getDiastolic(),
                        AppTools.getInstance().getLanguage(), data.getHeartRate(), data.getState()), "/bloodPressureInfo/saveBloodPressure",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            if (callback != null) {
                                // Only when callback is non-null is the record given id -1, stored
                                // through HealthRepository, and then onDone called. With a null
                                // callback the server save still happens but nothing is stored
                                // locally. A failed msg reports nothing.
                                data.setId(-1L);
                                HealthRepository.getInstance().saveBloodP(data);
                                callback.onDone();
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        // Transport errors pass the error text to TextCallback.onResult, keeping
                        // them separate from the success signal onDone.
                        if (callback != null) {
                            callback.onResult(error);
                        }
                    }
                });

    }

    /**
     *  保存体温
     * @param info
     * @param callback
     */
    public static void saveTemperature(final TempertureInfo info, final ResultCallback callback) {
        // Uses the no-dialog subscribeResultList and sends the user id, temperature type, average
        // value, monitor time and language taken from info.
        HttpClient.subscribeResultList(HttpClient.getInstance().getService(JumperHealthApi.class)
                .saveTemperature(info.userId, info.tempType,info.averageValue, info.monitorTime, AppTools.getInstance().getLanguage()),
                "/Temperature/saveTemperature", new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // The TempertureInfo returned by the server is stored and passed on,
                            // not the info argument. As with the other saves, local storage only
                            // happens when a callback is present and the server returned an item.
                            TempertureInfo tempertureInfo = (TempertureInfo) result.getFirstItem();
                            if (callback != null && tempertureInfo != null) {
                                HealthRepository.getInstance().saveTemperture(tempertureInfo);
                                callback.onResult(tempertureInfo);
                            }
                        } else {
                            if (callback != null) {
                                // A failed msg and a transport error both pass null, so the caller
                                // cannot tell them apart.
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * // 保存体重数据
     * @param showDialog
     * @param info
     * @param callback
     */
    public static void saveWeight(boolean showDialog, final WeightInfo info, final TextCallback callback) {


        // Sends every body measurement that WeightInfo exposes. Language is second to last and
        // unit is last, so a new field has to be placed in the same position as in the
        // JumperHealthApi signature.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .saveWeight(info.userId, info.weightValue, info.monitorData, info.bmi, info.getTestTime(), info.getState(),
                        info.getBodyFat(), info.getMuscle(), info.getFat(), info.getBoneMass(),
                        info.getRadicalGeneration(), info.getWaterContent(), info.getBfr(), info.getBodyAge(),
                        info.getWeightControl(), info.getWeightWithoutFat(), info.getAmountOfProtein(), info.getMuscleWeight(),
                        AppTools.getInstance().getLanguage(), info.unit), "/weightInfo/saveWeight",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            if (callback != null) {
                                // Follows the blood pressure pattern: id is set to -1 and the
                                // record is stored locally before onDone, and only when callback
                                // is non-null. A failed msg stays silent.
                                info.id = -1L;
                                HealthRepository.getInstance().saveWeight(info);
                                callback.onDone();
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        // Errors pass the error text to TextCallback.onResult.
                        if (callback != null) {
                            callback.onResult(error);
                        }
                    }
                });
    }

    /**
     *  发送邮箱验证码
     * @param email  邮箱
     * @param type
     * @param callback
     */
    public static void sendEmailCode(final String email, int type, final ResultCallback callback) {

        // The email must be non-empty and must pass HealthUtils.isValidEmail. Each failure shows
        // its own toast and returns before any request is sent.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(R.string.emailverify_hint_email_null);
            return;
        }
        if (!HealthUtils.isValidEmail(email)) {
            ToastUtils.show(R.string.emailverify_hint_email_barbarism);
            return;
        }
        // Sends the email, the caller's type and the language, with true as the dialog flag.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .sendVerificationCode(email, type, AppTools.getInstance().getLanguage()), "/internaCodeInfo/sendCode",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            callback.onResult("");//告诉他邮件已经发送
                        } else {
                            // A failed msg or an error only shows a toast. The callback is never
                            // called with null, so the caller hears back only on success.
                            ToastUtils.show(result.msgbox);
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        ToastUtils.show(msgbox);
                    }
                });
    }

    //修改用户信息
    public static void updateUserInfo(final UserInfo info, final ResultCallback callback) {

        // The nickname rules match registerUser: it must be non-empty and at most 50 characters,
        // and each failure shows a toast.
        if (TextUtils.isEmpty(info.nickName)) {
            ToastUtils.show(R.string.input_hint_nick_null);
            return;
        }
        if (info.nickName.length() > 50) {
            ToastUtils.show(R.string.input_hint_nick_to_more);
            return;
        }
        // 身高或生日为空时不提交
        if (info.height == 0) {
            return;
        }
        if (TextUtils.isEmpty(info.birthday)) {
            return;
        }

        JumperHealthApi service = HttpClient.getInstance().getService(JumperHealthApi.class);
        // A country of 0 selects updateUserProfile, which sends no country. Any other value, such
        // as 5, goes through updateUserProfileWithCountry, with the country placed after nickName.
        // pregnancyStatus is sent as a string by concatenating it with "".
        HttpClient.subscribeResultListWithDialog(true, info.country == 0
                ? service.updateUserProfile(info.sex, info.id,
                    info.nickName, info.height, info.birthday, info.headPortrait, info.pregnancyStatus + "", info.expectedDate,
                    info.lastMenstruation, AppTools.getInstance().getLanguage())
                : service.updateUserProfileWithCountry(info.sex, info.id,
                    info.nickName, info.country, info.height, info.birthday, info.headPortrait, info.pregnancyStatus + "",
                    info.expectedDate, info.lastMenstruation, AppTools.getInstance().getLanguage()), "/internaCodeInfo/updateUserInfo",
                    new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                        @Override
                        public void onResult(String tag, ResultList<?> result) {

                            // Success passes an empty string to the callback. A failed msg only
                            // shows the server text.
                            if (result.msg == 1) {
                                callback.onResult("");
                            } else {
                                ToastUtils.show(result.msgbox);
                            }
                        }

                        // Transport errors are ignored: no toast and no callback.
                        @Override
                        public void onError(String tag, String msgbox) {
                        }
                    });
    }

    /**
     * 保存理疗
     *
     * @param info
     * @param callback
     */
    public static void savePhysiotherapy(boolean showDialog, final TherapyInfo info, final TextCallback callback) {
        // Sends the start and end times, the type time length, and the comprehensive, acupuncture,
        // beat, scraping and massage lengths. Unlike the blood pressure and weight saves, nothing
        // is stored in HealthRepository.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .savePhysiotherapy( info.userId, info.startTime, info.endTime,info.typTimeLength, info.comprehensiveLength,
                        info.acupunctureLength, info.beatLength, info.scrapingLength, info.massageLength,
                        AppTools.getInstance().getLanguage()), "/internaPhysiotherapyInfo/savePhysiotherapy",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // onDone is called only on success with a non-null callback. A failed
                            // msg produces no call at all.
                            if (callback != null) {
                                callback.onDone();
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        // The error text goes to TextCallback.onResult.
                        if (callback != null) {
                            callback.onResult(error);
                        }
                    }
                });
    }

    /**
     * 添加用户
     *
     * @param userInfo
     * @param callback
     */
    public static void addUser(final UserInfo userInfo, final ResultCallback callback) {
        // Every failed check shows the same complete-info hint, except nickname length, which has
        // its own message. The nickname limit is 50 characters, as in registerUser.
        if (TextUtils.isEmpty(userInfo.nickName)) {
            ToastUtils.show(R.string.input_hint_user_info_complete);
            return;
        }
        if (userInfo.nickName.length() > 50) {
            ToastUtils.show(R.string.input_hint_nick_to_more);
            return;
        }
        if (TextUtils.isEmpty(userInfo.birthday)) {
            ToastUtils.show(R.string.input_hint_user_info_complete);
            return;
        }
        if (userInfo.sex == 0) {
            ToastUtils.show(R.string.input_hint_user_info_complete);
            return;
        }
        if (userInfo.height == 0) {
            ToastUtils.show(R.string.input_hint_user_info_complete);
            return;
        }
        // Sends parentId from userInfo itself, not the logged-in user, with sex converted to a
        // string. The dialog flag is false.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .addUser(userInfo.parentId, userInfo.headPortrait, userInfo.nickName, userInfo.birthday, userInfo.height, userInfo.sex + "", AppTools.getInstance().getLanguage()), "/user/addUser",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // Only the new user's id from the returned UserInfo goes back to the
                            // caller. The cast assumes the first item is a UserInfo.
                            UserInfo data = (UserInfo) result.getFirstItem();
                            if (callback != null) {
                                callback.onResult(data.id);
                            }
                        } else {
                            // A failed msg and a transport error both report null, with no toast.
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 核验邮箱验证码
     *
     * @param code
     * @param type
     * @param callback
     */
    public static void checkEmailCode(String email, String code, int type, final ResultCallback callback) {

        // Only checks that email and code are non-empty, each with its own toast, before sending.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(R.string.emailverify_hint_email_null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.emailverify_hint_code_null);
            return;
        }

        // Sends the email, the type and the code in that order, with true as the dialog flag.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .checkVerificationCode( email, type, code, AppTools.getInstance().getLanguage()), "/internaCodeInfo/checkCode",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // Success passes an empty string. Failures only show a toast and leave the
                        // callback uncalled.
                        if (result.msg == 1) {
                            callback.onResult("");
                        } else {
                            ToastUtils.show(result.msgbox);
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        ToastUtils.show(msgbox);
                    }
                });
    }

    /**
     * 删除血压数据
     *
     * @param id 记录数据ID
     * @param callback
     */
    public static void deleteBloodPressure(final long id, final ResultCallback callback) {
        // Every delete method here works the same way: success passes an empty string, a failed
        // msg or an error passes null, no toast is shown, and HealthRepository is not touched.
        // Local copies have to be removed by the caller.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .deleteBloodPressure(id, AppTools.getInstance().getLanguage()), "/bloodPressureInfo/delBloodPressureInfo",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // id is final so that the anonymous callback can log it after the
                            // server confirms the delete.
                            Logger.log("------------血压记录删除成功: " + id);
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 删除用户
     *
     * @param id
     * @param callback
     */
    public static void deleteUser(long id, final ResultCallback callback) {
        // Works like the other deletes, but logs nothing on success.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .deleteUser(id, AppTools.getInstance().getLanguage()), "/user/delUser",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 删除胎心记录
     *
     * @param id 记录数据ID
     * @param callback
     */
    public static void deleteHeartRate(final long id, final ResultCallback callback) {
        // Deletes a fetal heart record by its id through deleteFhrMonitor. Success passes an empty
        // string and failure passes null.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .deleteFhrMonitor(id, AppTools.getInstance().getLanguage()), "/internaHeartrateInfo/delete",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            Logger.log("------------胎心记录删除成功: " + id);
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 删除血氧记录
     *
     * @param id 记录数据ID
     * @param callback
     */
    public static void deleteOxygen(final long id,final ResultCallback callback) {
        // Deletes an oxygen record by id. The outcome is reported the same way as in the other
        // delete methods.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .deleteOxygen(id, AppTools.getInstance().getLanguage()), "/internaOxygenInfo/delOxygen",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            Logger.log("------------血氧记录删除成功: " + id);
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }



    /**
     * 删除理疗记录
     *
     * @param id 记录数据ID
     * @param callback
     */
    public static void deletePhysiotherapy(final long id, final ResultCallback callback) {
        // Deletes a physiotherapy record by id. It logs on success, as the other record deletes
        // do.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .deletePhysiotherapy(id, AppTools.getInstance().getLanguage()), "/internaPhysiotherapyInfo/delete",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            Logger.log("------------理疗记录删除成功: " + id);
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 删除体温记录
     *
     * @param id 记录数据ID
     * @param callback
     */
    public static void deleteTemperature(final long id, final ResultCallback callback) {
        // Deletes a temperature record by id, with an empty string for success and null for
        // failure.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .deleteTemperature(id, AppTools.getInstance().getLanguage()), "/Temperature/delete",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            Logger.log("------------胎心记录删除成功: " + id);
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 删除体重记录
     *
     * @param id 记录数据ID
     * @param callback
     */
    public static void deleteWeight(final long id, final ResultCallback callback) {
        // Deletes a weight record by id, with an empty string for success and null for failure.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .deleteWeight(id, AppTools.getInstance().getLanguage()), "/weightInfo/delete",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            Logger.log("------------胎心记录删除成功: " + id);
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 获取血压历史记录
     *
     * @param callback
     */
    public static void loadBloodPressureList(int page, int pageSize, final ResultCallback callback) {
        // Loads one page of the current user's blood pressure records. The dialog flag is false.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getBloodPressureList(AppTools.getInstance().getUserInfo().id, page, pageSize, AppTools.getInstance().getLanguage()), "/bloodPressureInfo/getAllBloodPressureInfo",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // As in loadWeightList, the list is passed on success and null otherwise.
                        // callback must be non-null because it is not checked.
                        callback.onResult(result.msg == 1 ? result.getSingleItem() : null);
                    }

                    @Override
                    public void onError(String tag, String error) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 获取血压趋势数据
     *
     * @param callback
     * @param type     0:最近一周，1:最近一个月，2:最近一年
     */
    public static void loadBloodPressureTrend(boolean showDialog, int type, final ResultCallback callback) {
        // type 0 sets a 7-day window, 1 sets 30 days, and any other value sets 365. The type
        // itself is still sent unchanged. For example, type 1 asks for getDateBefore(30) through
        // getCurrentDate(); type 5 would also use 365 days but send 5.
        int length = 0;
        if (type == 0) {
            length = 7;
        } else if (type == 1) {
            length = 30;
        } else {
            length = 365;
        }
        String beginDate = DateUtils.getDateBefore(length);
        String endDate = DateUtils.getCurrentDate();
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getBloodPressureTrendChart(AppTools.getInstance().getUserInfo().id, type, beginDate, endDate, AppTools.getInstance().getLanguage()), "/bloodPressureInfo/getBloodPressureTrendChart",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // msg is not checked, so whatever getSingleItem returns, possibly null,
                        // goes to the callback even on a failed response.
                        List infoList = result.getSingleItem();
                        callback.onResult(infoList);
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        // Errors only show a toast, and the callback is not called.
                        ToastUtils.show(msgbox);
                    }
                });
    }

    /**
     * 获取所有的国家列表
     */
    public static void loadCountries(boolean force) {
        // When stored countries already exist, the request is skipped unless force is true. An
        // empty store always triggers a load.
        if ( !force && HealthRepository.getInstance().getCountries().size() > 0) {
            return;
        }
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class).getCountryList(), "/country/getCountry",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // A success replaces the stored list through saveCountries. Errors are
                        // ignored, so callers can only see the outcome through HealthRepository.
                        if (result.msg == 1) {
                            List list = result.getSingleItem();
                            HealthRepository.getInstance().saveCountries(list);
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                    }
                });
    }

    /**
     * 获取胎心详情
     *
     * @param id 记录数据ID
     * @param callback
     */
    public static void loadHeartRateDetail(long id, final ResultCallback callback) {
        // Loads one fetal heart record by id, merges in its local file paths, stores it, and
        // returns it. The dialog flag is false.
        HttpClient.subscribeResultListWithDialog(false, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getFhrMonitorDetail(id, AppTools.getInstance().getLanguage()), "/internaHeartrateInfo/detail",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            FhrMonitorInfo info = (FhrMonitorInfo) result.getFirstItem();
                            // Looks up the local record that has the same testTime. Its voice, fhr
                            // and toco file paths are copied onto the server record before saving,
                            // so the saved copy keeps the paths recorded on this device.
                            FhrMonitorInfo localInfo = HealthRepository.getInstance().loadFhrMonitor(info.testTime);

                            info.voicePath= localInfo.voicePath;
                            info.fhrFilePath =localInfo.fhrFilePath;
                            info.tocoFilePath =localInfo.tocoFilePath;
                            // Logs the merged record as JSON through Gson, then saves it.
                            Logger.log("------获取胎心详情 "+new Gson().toJson(info));
                            HealthRepository.getInstance().saveFhrMonitor(info);
                            // The merged record, not the raw server item, goes to the caller.
                            callback.onResult(info);
                        } else {
                            Logger.log("------获取胎心详情失败");
                            // A failed msg and a transport error both log a failure and pass null.
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        Logger.log("------获取胎心详情失败");
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 获取胎心历史记录
     *
     * @param callback
     */
    public static void loadHeartRateList(boolean showDialog, int page, int pageSize, final ResultCallback callback) {
        // Loads one page of the current user's fetal heart records. The caller's showDialog flag
        // is passed through.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getFhrMonitorList(AppTools.getInstance().getUserInfo().id, page, pageSize, AppTools.getInstance().getLanguage()), "/internaHeartrateInfo/list",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // The list is passed on success and null otherwise. callback is not
                        // null-checked.
                        callback.onResult(result.msg == 1 ? result.getSingleItem() : null);
                    }

                    @Override
                    public void onError(String tag, String error) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 获取体温历史详情
     *
     * @param interfaceParam
     * @param callback
     */
    public static void loadCallingInterface(String interfaceParam, final ResultCallback callback) {

        // Uses subscribeResultWithDialog with an empty string as the first argument and a single
        // Result type instead of ResultList. The request sends only interfaceParam, with no user
        // id or language.
        HttpClient.subscribeResultWithDialog("", HttpClient.getInstance().getService(JumperHealthApi.class)
                .getTempResult(interfaceParam), "/Temperature/getCallingInterface",
                new com.daltalix.jumper_health.net.ResultCallback<Result<?>>() {
                    @Override
                    public void onResult(String tag, Result<?> result) {
                        if (result.msg == 1) {
                            // A success with no item leaves the callback uncalled. A failed msg
                            // shows the server text and then passes null.
                            if (callback != null && result.getSingleItem() != null) {
                                callback.onResult(result.getSingleItem());
                            }
                        } else {
                            ToastUtils.show(result.msgbox);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        // Errors show the error text and pass null when a callback exists.
                        ToastUtils.show(msgbox);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * Fetches the latest records for the current user and stores them in HealthRepository: the
     * first entry from each category, and the whole list for temperature. The caller gets an empty
     * string after storing, or null on a transport error.
     */
    public static void syncHomeData(ResultCallback callback) {
        HttpClient.subscribeResultList(HttpClient.getInstance().getService(JumperHealthApi.class)
                .getHomeData(AppTools.getInstance().getUserInfo().id, AppTools.getInstance().getLanguage()), "//weightInfo/getNewData",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // A null HomeData is reported the same way as a normal sync, with an empty
                        // string, so null only ever means a transport error.
                        HomeData data = (HomeData) result.getFirstItem();
                        if (data == null) {
                            if (callback != null) {
                                callback.onResult("");
                            }
                            return;
                        }
                        // Each category list is used with isEmpty directly, so the response has to
                        // supply all six lists, even when they are empty.
                        if (!data.Heart.isEmpty()) {
                            FhrMonitorInfo HeartInfo = data.Heart.get(0);
                            HealthRepository.getInstance().saveFhrMonitor(HeartInfo);
                        }
                        if (!data.BloodPressure.isEmpty()) {
                            // Only the newest blood pressure entry, at index 0, is stored.
                            HealthRepository.getInstance().saveBloodP(data.BloodPressure.get(0));
                        }
                        if (!data.Oxygen.isEmpty()) {
                            OximeterInfo Oxygen = data.Oxygen.get(0);
                            HealthRepository.getInstance().saveOximeter(Oxygen);
                        }
                        if (!data.Weight.isEmpty()) {
                            WeightInfo weightInfo = data.Weight.get(0);
                            // Stores the first weight entry as it comes from the server, without
                            // the id reset used in saveWeight.
                            HealthRepository.getInstance().saveWeight(weightInfo);
                        }
                        if (!data.Temperature.isEmpty()) {
                            TempertureInfo Temperature = data.Temperature.get(0);
                            // Temperature saves the whole list through saveTempertureList, not a
                            // single entry.
                            HealthRepository.getInstance().saveTempertureList(data.Temperature);
                        }
                        if (!data.Physiotherapy.isEmpty()) {
                            TherapyInfo Physiotherapy = data.Physiotherapy.get(0);
                            // The first physiotherapy entry is stored through saveTherapy.
                            HealthRepository.getInstance().saveTherapy(Physiotherapy);
                        }

                        // Called only after every category has been stored, so the caller can read
                        // fresh data from HealthRepository.
                        if (callback != null) {
                            callback.onResult("");
                        }

                    }

                    @Override
                    public void onError(String tag, String error) {
                        // Transport errors pass null without a toast.
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * //获取单张温度列表
     *
     * @param callback
     */
    public static void loadOneTemperaturePage(String localDate, int selectTempType, final ResultCallback callback) {
        // Asks for page 1 with a page size of 10000, so all records for the given date and
        // temperature type come back in a single page. The dialog flag is true.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getTemperaturePage(AppTools.getInstance().getUserInfo().id, localDate, selectTempType, 1, 10000, AppTools.getInstance().getLanguage()), "/Temperature/getOneTempPage",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // A success with no list leaves the callback uncalled. Failures pass
                            // null.
                            if (callback != null && result.getSingleItem() != null) {
                                callback.onResult(result.getSingleItem());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 获取血氧历史记录
     *
     * @param callback
     */
    public static void loadOxygenList(boolean showDialog, int page, int pageSize, final ResultCallback callback) {
        // Loads one page of the current user's oxygen records with the caller's dialog flag.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getOximeterInfoList(AppTools.getInstance().getUserInfo().id, page, pageSize, AppTools.getInstance().getLanguage()), "/internaOxygenInfo/getOxygenInfo",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // The list is passed on success and null otherwise. callback must be
                        // non-null.
                        callback.onResult(result.msg == 1 ? result.getSingleItem() : null);
                    }

                    @Override
                    public void onError(String tag, String error) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 怀孕信息
     *
     * @param callback
     * @param day 天数
     */
    public static void loadPregnancy(boolean showDialog, int day, final ResultCallback callback) {
        // Sends only the day count and the language, with no user id.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getPregnancyWeek(day, AppTools.getInstance().getLanguage()), "/pregnancy/getPregnancy",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // msg is not checked, so the first item, or null, goes straight to the
                        // caller.
                        callback.onResult(result.getFirstItem());
                    }

                    @Override
                    public void onError(String tag, String error) {
                        // Errors pass null to the callback.
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 获取体温历史记录
     *
     * @param callback
     */
    public static void loadTemperatureList(int page, int pageSize, final ResultCallback callback) {
        // Uses subscribeResultList, which takes no dialog flag, to load one page of temperature
        // records.
        HttpClient.subscribeResultList(HttpClient.getInstance().getService(JumperHealthApi.class)
                        .getTemperatureList(AppTools.getInstance().getUserInfo().id, page, pageSize, AppTools.getInstance().getLanguage()), "/Temperature/getTemperatureList",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            // A success with a null list leaves the callback uncalled. A failed
                            // msg or an error passes null.
                            if (callback != null && result.getSingleItem() != null) {
                                callback.onResult(result.getSingleItem());
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * 获取理疗历史记录
     *
     * @param callback
     */
    public static void loadPhysiotherapyList(int page, int pageSize, final ResultCallback callback) {
        // Loads one page of physiotherapy records, with true as the dialog flag.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getPhysiotherapyList(AppTools.getInstance().getUserInfo().id, page, pageSize, AppTools.getInstance().getLanguage()), "/internaPhysiotherapyInfo/getPhysiotherapy",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // The list is passed on success and null otherwise. callback is not
                        // null-checked.
                        callback.onResult(result.msg == 1 ? result.getSingleItem() : null);
                    }

                    @Override
                    public void onError(String tag, String error) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * 获取服务器地址
     *
     * @param type
     */
    public static void loadUrlAddress(int type, final ResultCallback callback) {
        // Sends only the type, with no language or user id, and true as the dialog flag.
        HttpClient.subscribeResultListWithDialog(true, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getUrlAddress(type), "/user/getUrlAddress",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // msg is not checked. The callback gets the url string from the first
                        // UrlAddressInfo, or null when there is no item.
                        UrlAddressInfo info = (UrlAddressInfo) result.getFirstItem();
                        callback.onResult(info != null ? info.url : null);
                    }

                    // Errors are ignored, so the callback is not called.
                    @Override
                    public void onError(String tag, String error) {

                    }
                });
    }

    /**
     * 检测是否有版本更新
     *
     * @param showDialog
     */
    public static void checkVersion(boolean showDialog,final boolean checkmodel) {
        // Takes no callback. A found UpdateInfo is published through EventPoster.postEvent, and
        // whatever is subscribed to that event handles it.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class).getVersion(),
                "/version/getVersion", new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        if (result.msg == 1) {
                            UpdateInfo info = (UpdateInfo) result.getFirstItem();
                            // A success without an UpdateInfo posts nothing.
                            if (info != null)
                                EventPoster.postEvent(info);
                        } else if(checkmodel){
                            ToastUtils.show(result.msgbox);
                        }

                    }

                    @Override
                    public void onError(String tag, String error) {
                        if(checkmodel)
                        ToastUtils.show(error);
                    }
                });
    }


    /**
     * //获取体重趋势数据
     *
     * @param callback
     * @param type     0:最近一周，1:最近一个月，2:最近一年
     */
    public static void loadWeightTrend(boolean showDialog, int type,final ResultCallback callback) {
        // Uses the same window rule as loadBloodPressureTrend: type 0 gives 7 days, 1 gives 30,
        // and any other value gives 365, ending today. For example, type 0 asks for
        // getDateBefore(7) through getCurrentDate() and sends type 0.
        int length = 0;
        if (type == 0) {
            length = 7;
        } else if (type == 1) {
            length = 30;
        } else {
            length = 365;
        }
        String beginDate = DateUtils.getDateBefore(length);
        String endDate = DateUtils.getCurrentDate();
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getWeightTrendChart(AppTools.getInstance().getUserInfo().id, type, beginDate, endDate, AppTools.getInstance().getLanguage()), "//weightInfo/getWeighTrendChart",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // msg is not checked, so the list from getSingleItem, or null, is passed
                        // on. callback is not null-checked.
                        List infoList = result.getSingleItem();
                        callback.onResult(infoList);
                    }

                    @Override
                    public void onError(String tag, String msgbox) {
                        // Errors only show a toast, and the callback is not called.
                        ToastUtils.show(msgbox);
                    }
                });
    }

    /**
     * 获取体重历史记录列表
     *
     * @param callback
     */
    public static void loadWeightListByUser(boolean showDialog, final ResultCallback callback) {
        // Sends the user id as a string, a fixed 1L second argument and the language, with no
        // paging. It uses the same tag path as loadWeightList.
        HttpClient.subscribeResultListWithDialog(showDialog, HttpClient.getInstance().getService(JumperHealthApi.class)
                .getWeightList(AppTools.getInstance().getUserInfo().id+"",1L, AppTools.getInstance().getLanguage()), "/weightInfo/allWeight",
                new com.daltalix.jumper_health.net.ResultCallback<ResultList<?>>() {
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // msg is not checked, so the list, or null, reaches the callback when one
                        // is given.
                        List infoList = result.getSingleItem();
                        if (callback != null) {
                            callback.onResult(infoList);
                        }
                    }

                    @Override
                    public void onError(String tag, String error) {
                        // Errors pass null when a callback exists.
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }


}
