/*
 * A single hook with no arguments, which ElapsedTimer calls on each timer tick.
 */
package com.daltalix.playback;

public interface Callback {
	void run();
}
