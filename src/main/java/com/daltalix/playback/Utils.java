package com.daltalix.playback;

import android.os.Environment;

import java.io.File;

public class Utils {
	// Reverses the byte order of a short.
	public static short swapShort(short i) {
		// Example: 0x1234 becomes 0x3412. The masks drop the sign bits that >> copies in.
		return (short) ((i << 8) & 0xff00 | (i >> 8) & 0x00ff);
	}

	// Reverses the byte order of an int.
	public static int swapInt(int i) {
		// Example: 0x11223344 becomes 0x44332211.
		return ((i & 0x000000FF) << 24) | ((i >> 8) & 0x000000FF) << 16
				| ((i >> 16) & 0x000000FF) << 8 | ((i >> 24) & 0x000000FF);
	}

	/**
	 * Creates healthapp/data under external storage when it is missing.
	 */
	public static File getDataDir() {
		File dataDir = new File(Environment.getExternalStorageDirectory()
				+ "/healthapp/data");
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		return dataDir;
	}
}
