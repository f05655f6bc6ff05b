/*
 * Gives ticks from one shared timer: after a one-second delay it calls the listener every 300 ms
 * with a count that rises by one each time. Starting again cancels any running timer, and stop
 * resets the count to zero. The listener runs on the Timer's own background thread, not the
 * caller's.
 */
package com.daltalix.jumper_health.util;

import java.util.Timer;
import java.util.TimerTask;

public class SampleTimer {

    private static SampleTimer instance;
    /**
     * Written on the timer thread and reset by stop on whichever thread calls it.
     */
    private int tickCount = 0;
    private TimerTask task;
    private Timer timer;


    private SampleTimer() {

    }

    public static SampleTimer getInstance() {
        if (instance == null)
            instance = new SampleTimer();
        return instance;
    }

    public void release() {
        stop();
        instance = null;
    }

    public void start(final OnTickListener listener) {
        // stop also resets tickCount, so a restart counts from 1 again.
        if (timer != null)
            stop();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                tickCount += 1;
                listener.onTick(tickCount);
            }
        };
        // The first tick comes after 1000 ms and later ones every 300 ms, so tick 4 arrives at
        // about 1000 + 3 × 300 = 1900 ms.
        timer.schedule(task, 1000, 300);
    }

    public void stop() {
        // Reset before cancelling, so a tick already running may still pass a count to the
        // listener after this call.
        tickCount = 0;
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnTickListener {
        /**
         * The argument is the tick count, so one unit is 300 ms and not a second.
         */
        void onTick(int second);
    }

}
