/*
 * Builds HTTP header maps for API requests: a set of timestamped access headers, plus a
 * device-information string kept in preferences. getHeadersWithDeviceInfo adds the device header
 * on top of getAccessHeaders. getDeviceInfoHeader calls cacheDeviceInfo only while the stored
 * value is empty, so later calls read the saved string. Every method reads the application context
 * or the current user from AppTools.
 */
package com.daltalix.jumper_health.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.encrypt.MD5;
import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.AnalyticsHelper;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.PrefsHelper;

public class DeviceInfo2 {

    public DeviceInfo2(String phoneModel, String operation, String systemVersion, String appName, String channelDesc, String appWidth, String appHeight, long userId) {

    }

    /**
     * 获取接口的请求头
     */
    public static android.support.v4.util.ArrayMap<String, String> getAccessHeaders() {
        android.support.v4.util.ArrayMap<String, String> headers = new android.support.v4.util.ArrayMap<>();
        // A missing key reads as the empty string, and the token is then the MD5 of the timestamp
        // alone.
        String accessKey = PrefsHelper.getString(AppTools.getInstance().context, "angelDoctor_access_key", "");
        // One timestamp string feeds both Access-Time and the text hashed for Access-Token, so
        // each call gives a fresh token; for example, timestamp "123" with key "abc" hashes
        // "123abc".
        String timestamp = System.currentTimeMillis() + "";
        headers.put("Access-Time", timestamp);
        headers.put("Access-Token", MD5.getMd5LowValue(timestamp + accessKey));
        headers.put("Access-ObjectId",AppTools.getInstance().getUserInfo().id+"");
        headers.put("Access-UserCate","10");
        headers.put("Access-TimeZone", DateUtils.getTimeZone());
        return headers;
    }

    // 获取通用的HTTP请求头
    public static android.support.v4.util.ArrayMap<String, String> getHeadersWithDeviceInfo() {
        android.support.v4.util.ArrayMap<String, String> headers = getAccessHeaders();
        headers.put("DEVICE_INFORMATION", getDeviceInfoHeader());
        return headers;
    }

    // 获取设备信息的HTTP请求头
    public static String getDeviceInfoHeader() {
        Context context = AppTools.getInstance().context;
        // Only an empty stored value triggers cacheDeviceInfo, so the value is built once and
        // reused until that preference is cleared.
        if (TextUtils.isEmpty(PrefsHelper.getString(context, "reqestHeader", ""))) {
            cacheDeviceInfo(context);
        }
        return PrefsHelper.getString(context, "reqestHeader", "");
    }

    /**
     * 缓存设备信息
     */
    public static void cacheDeviceInfo(Context context) {
        // The screen width and height are the display metrics in pixels, passed as text.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DeviceInfo2 data = new DeviceInfo2(
                android.os.Build.MODEL,
                "Android",
                android.os.Build.VERSION.RELEASE,
                context.getString(R.string.app_name),
                AnalyticsHelper.getChannelName(context),
                dm.widthPixels + "", dm.heightPixels + "",AppTools.getInstance().getUserInfo().id);
        // A new Gson instance serializes the object, and the JSON is stored under the same key
        // that getDeviceInfoHeader reads.
        PrefsHelper.putString(context, "reqestHeader", new Gson().toJson(data));
    }

}
