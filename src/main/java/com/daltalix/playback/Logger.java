package com.daltalix.playback;

import android.util.Log;

public class Logger {
	private static final String TAG = "Rowan";
	public static boolean enabled = true; 

	public static void debug(String text)
	{
		if (enabled)
			Log.d(TAG, text);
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
