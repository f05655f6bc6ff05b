/*
 * Handles any broadcast it receives by finishing every activity tracked by AppTools and starting
 * the home intent from ActivityNavigator in a new task.
 */
package com.daltalix.jumper_health.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.ActivityNavigator;

public class SwitchReceiver extends BroadcastReceiver{
    public void onReceive(Context context, Intent intent){
        Intent homeIntent = ActivityNavigator.getHomeIntent(context);

        // With no home intent nothing happens, and the open activities stay.
        if (homeIntent != null) {
            AppTools.getInstance().finishAllActivities();
            // Needed because a receiver's context is not an activity, and starting an activity
            // from such a context requires a new task.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);
        }
    }
}
