/*
 * Mirrors the activity lifecycle into the ActivityStack singleton. An activity is pushed when it
 * is created, marked current and moved to the top when it is resumed, and removed when it is
 * destroyed; the other callbacks do nothing.
 */
package com.daltalix.jumper_health.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 跟踪 Activity 生命周期，维护 ActivityStack 和当前 Activity
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.getInstance().setCurrentActivity(activity);
        // Stack order therefore follows the most recently resumed activity, not creation order;
        // returning to an earlier activity moves it back to the top.
        ActivityStack.getInstance().moveActivityToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }
}
