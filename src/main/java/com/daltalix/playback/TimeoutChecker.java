/*
 * Measures wall-clock time since start, where a start time of 0 means the checker has not been
 * started.
 */
package com.daltalix.playback;

public class TimeoutChecker {
	private long startTime;

	public void reset() {
		startTime = 0;
	}

	public boolean isExpired(long timeout) {
		if (!isStarted())
			return false;
		return hasElapsed(timeout);
	}

	public boolean isStarted() {
		return startTime != 0;
	}

	public boolean hasElapsed(long hasElaspedMilliSeconds) {
		// The comparison is strictly greater: with a 3000 ms timeout, exactly 3000 ms after start
		// still returns false.
		return System.currentTimeMillis() - startTime > hasElaspedMilliSeconds;
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

}
