/*
 * Reads package details for the running app, starts an APK install, and applies the saved app
 * language. init only forwards to update, which reads the language code from AppSettings, records
 * it in AppTools, maps it to a Locale and writes that Locale into the context's resource
 * configuration. A code outside the eight handled ones is replaced by English and saved back.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.api.AppTools;

import java.io.File;
import java.util.Locale;

public class AnalyticsHelper {

    /** Apply the saved app language to the application context at start-up. */
    public static void init(Context context) {
        update(context);
    }

    /** Distribution channel from the application meta-data "CHANNEL"; empty when not set. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; in that case, or when the
            // key is absent, the empty string below is returned.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the lookup throws; any exception is caught here, not only a missing
        // package.
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
            Logger.log("-----------------versionCode: " + versionCode);
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** Get current app version name. */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to "1.0" only when the lookup failed and packageInfo stayed null.
        return packageInfo == null ? "1.0" : packageInfo.versionName;
    }

    public static void installApk(Context context, String filePath) {
        // Only paths ending in lowercase ".apk" start an install; any other path returns without
        // doing anything.
        if (!filePath.endsWith(".apk")) {
            return;
        }
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an Activity start the installer activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Apply the saved app language to the given context's resources. */
    public static void update(Context context) {
        Locale locale;
        String lang = AppSettings.getAppLanguage();
        Log.e("lang", lang);
        // TextUtils.equals compares exact, case-sensitive text, so "es_ES" would not match the
        // "es_Es" branch below and would fall to the English default.
        if (TextUtils.equals(lang, "en_US")) {
            AppTools.getInstance().setLanguage("en_US");
            locale = Locale.ENGLISH;
        } else if (TextUtils.equals(lang, "zh_CN")) {
            AppTools.getInstance().setLanguage("zh_CN");
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (TextUtils.equals(lang, "es_Es")) {
            AppTools.getInstance().setLanguage("es_Es");
            locale = new Locale("es", "ES");
        } else if (TextUtils.equals(lang, "pt_PT")) {
            AppTools.getInstance().setLanguage("pt_PT");
            locale = new Locale("pt", "PT");
        } else if (TextUtils.equals(lang, "uk_UA")) {
            AppTools.getInstance().setLanguage("uk_UA");
            locale = new Locale("uk", "UA");
        } else if (TextUtils.equals(lang, "cs_CZ")) {
            AppTools.getInstance().setLanguage("cs_CZ");
            locale = new Locale("cs", "CZ");
        } else if (TextUtils.equals(lang, "fr_FR")) {
            AppTools.getInstance().setLanguage("fr_FR");
            locale = new Locale("fr", "FR");
        } else if (TextUtils.equals(lang, "vi_VN")) {
            AppTools.getInstance().setLanguage("vi_VN");
            locale = new Locale("vi", "VN");
        } else {
            // Default to English for any other language
            AppTools.getInstance().setLanguage("en_US");
            locale = Locale.ENGLISH;
            // Saving "en_US" means the next call takes the first branch and gives the same result.
            AppSettings.setAppLanguage("en_US");
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The Configuration from getConfiguration is changed in place and then passed to
        // updateConfiguration, which applies the locale to this Resources object.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

}
