/*
 * Reacts to connectivity-change broadcasts by starting uploads: any available network triggers the
 * offline-data upload, and a Wi-Fi connection also posts two named upload events through
 * EventPoster.
 */
package com.daltalix.jumper_health.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.net.EventPoster;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;

public class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Every other action is ignored.
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                Logger.log("--------------------监听到有网络...");
                OfflineDataUploader.uploadAllOffline(context);
            }
            // Checked independently of the previous test, so on Wi-Fi both the offline upload and
            // the two events run.
            if(NetworkUtils.isWifiConnected(context)){
                EventPoster.postEvent("FetalListActivity.upload_fhr_list");
                EventPoster.postEvent("FetalListActivity.upload_oxy_list");

                Logger.log("--------------------监听到有WIFI网络...");
            }
        }
    }
}
