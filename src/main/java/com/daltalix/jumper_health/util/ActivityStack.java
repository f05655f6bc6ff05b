/*
 * Keeps one process-wide registry of activities: a lazily created stack with no duplicates, plus a
 * weak reference to whichever activity was last set as current. pushActivity creates the stack,
 * and moveActivityToTop does nothing until the stack holds at least one entry.
 */
package com.daltalix.jumper_health.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {
    private Stack<Activity> activityStack;
    private WeakReference<Activity> currentActivityRef;

    private ActivityStack() {
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; class initialization runs once, so every caller
         * gets this same instance.
         */
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // search returns -1 when the activity is absent, so an activity already on the stack is
        // not pushed a second time.
        if (activityStack.search(activity) == -1)
            activityStack.push(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    public void removeActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            activityStack.remove(activity);
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivityRef = new WeakReference<Activity>(activity);
    }

    public void moveActivityToTop(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            if (activityStack.search(activity) == -1) {
                activityStack.push(activity);
            } else if (activityStack.search(activity) != 1) { // Not already at top
                activityStack.remove(activity);//删除
                activityStack.push(activity);//把当前activity添加到栈堆中
            }

        }
    }
}
