/*
 * True when called within 1000 ms of the previous call; every call resets the shared timestamp.
 */
package com.daltalix.jumper_health.util;

public class FastClickGuard {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        return time <= 1000L;
    }
}
