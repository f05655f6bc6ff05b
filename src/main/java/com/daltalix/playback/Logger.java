/*
 * Wraps android.util.Log behind one static on/off switch and a default tag, both of which init
 * replaces. Every method logs only while enabled is true. Variants that take a tag use it instead
 * of the default one.
 */
package com.daltalix.playback;

import android.util.Log;

public class Logger {
	private static String TAG = "Rowan";
	/**
	 * Public and static, so any code can switch logging at runtime; it stays true until init sets
	 * it.
	 */
	public static boolean enabled = true; 

	public static void init(boolean isEnabled, String tag) {
		enabled = isEnabled;
		TAG = tag;
	}

	public static void debug(Object text)
	{
		if (enabled)
			Log.d(TAG, String.valueOf(text));
	}

	public static void debug(String tag, String text) {
		if (enabled)
			Log.d(tag, text);
	}

	public static void log(String text)
	{
		if (enabled)
			Log.d(TAG, text);
	}

	public static void logWithTag(String tag, String text) {
		if (enabled)
			Log.d(tag, text);
	}

	public static void print(Object text)
	{
		if (enabled)
			Log.d(TAG, String.valueOf(text));
	}

	public static void verbose(String text)
	{
		if (enabled)
			Log.v(TAG, text);
	}

	public static void info(String text)
	{
		if (enabled)
			Log.i(TAG, text);
	}

	public static void info(String tag, String text) {
		if (enabled)
			Log.i(tag, text);
	}
	
	public static void warn( String text )
	{
		if (enabled)
			Log.w(TAG, text);
	}
	
	public static void warnWithTag(String tag, String text) {
		if (enabled)
			Log.w(tag, text);
	}
	
	public static void error( String text )
	{
		if (enabled)
			Log.e(TAG, text);
	}
}
