/*
 * Counts elapsed playback time from half-second ticks. start runs a repeating task on a background
 * Timer thread that bumps tickCount and calls the listener every 500 ms, while onTick turns pairs
 * of ticks into seconds. stop cancels both task and timer, so a later start makes a new Timer.
 */
package com.daltalix.playback;

import java.util.Timer;
import java.util.TimerTask;

public class ElapsedTimer extends TimeCounter {
	private Timer timer = null;
	private TimerTask tickTask;
	private int tickCount = 0;
	private int halfSecondCount = 0;
	
	public ElapsedTimer()
	{
	}

	@Override
	public void reset()
	{
		super.reset();
		tickCount = 0;
	}
	
	public void stop()
	{
		resetTickCount();
		halfSecondCount = 0;
		if( tickTask != null )
		{
			tickTask.cancel();
			tickTask = null;
		}
		if( timer != null )
		{
			timer.cancel();
			timer = null;
		}
	}

	public void start() {
		halfSecondCount = 0;
		// Cancelling the old task first keeps a repeated start from running two tasks at once.
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}
		
		if (timer == null) {
			timer = new Timer();
		}
		tickTask = new TickTask();
		timer.scheduleAtFixedRate(tickTask, 500, 500);
	}

	private Callback listener;

	public void clearListener() {
		if (listener != null)
			listener = null;
	}

	public void resetTickCount() {
		tickCount = 0;
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	private class TickTask extends TimerTask {
		@Override
		public void run() {
			tickCount++;
			if (listener != null) {
				listener.run();
			}
		}
	}
	
	public void advanceSecond()
	{
		seconds++;
		// From 59 seconds, the next call gives 0 seconds and one more minute.
		if (seconds == 60) {
			seconds = 0;
			minutes++;
		}		
	}

	// Two half-second ticks make one second.
	public void onTick()
	{
		halfSecondCount++;
		if( halfSecondCount == 2 )
		{
			halfSecondCount = 0;
			advanceSecond();
		}		
	}

}
