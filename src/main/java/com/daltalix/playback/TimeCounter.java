/*
 * Holds a count of minutes and seconds and formats them as zero-padded "MM:SS" text.
 */
package com.daltalix.playback;

public class TimeCounter {
	protected int minutes;
	protected int seconds;

	public static String padTwoDigits(int input) {
		return input >= 10 ? input + "" : "0" + input;
	}

	public void reset() {
		minutes = 0;
		seconds = 0;
	}

	public String formatTime() {
		return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
	}

	public String formatHalfSeconds(int halfSeconds) {
		// For example, 250 half-seconds is 125 s, which gives minutes 2, seconds 5 and "02:05";
		// the stored fields are overwritten.
		int totalSeconds = halfSeconds / 2;
		minutes = totalSeconds / 60;
		seconds = totalSeconds % 60;
		return formatTime();
	}

}
