/*
 * Repeats step on its own thread until requestStop clears the running flag. onStart runs once
 * before the loop and onStop once after it.
 */
package com.daltalix.playback;

public class LoopThread extends Thread{

	private volatile boolean running = false;
	
	public void onStart() {}
	
	public void onStop() {}
	
	public void requestStop() {
		if (running == true) {
			running = false;
			this.interrupt();
		}
	}

	// Meant to be overridden; the base version throws.
	public void step() {
		throw null;
	}
	
	@Override
	public final void run() {
		onStart();
		while (running) {
			try {
				step();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		onStop();
	}
	
	@Override
	public synchronized void start() {
		// Set before super.start so the new thread sees true when run enters the loop. The field
		// is volatile, so the false written by requestStop is visible to that thread.
		running = true;
		super.start();
	}

}
