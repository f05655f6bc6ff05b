/*
 * Wraps the app's private "config" SharedPreferences file so callers read and write one typed
 * value per call. Reads without a default fall back to false, -1 or null, depending on type. Every
 * write uses commit(), which saves synchronously on the calling thread and returns whether the
 * save succeeded.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @info 操作SharedPreferences的工具类
 */
public class PrefsHelper {

    public static boolean getBoolean(Context context, String key) {
        // An unset key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static int getInt(Context context, String key) {
        // An unset key reads as -1, which callers cannot tell apart from a stored -1.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static String getString(Context context, String key) {
        // An unset key reads as null, not "".
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key saved with another type, such as an int read here, makes SharedPreferences
        // throw ClassCastException.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit() blocks until the value is on disk; its result is the method's return value,
        // false meaning nothing was written.
        return editor.commit();
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
