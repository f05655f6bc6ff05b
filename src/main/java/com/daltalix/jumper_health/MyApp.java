/*
 * Sets up app-wide services once per process and tears them down on termination. Logging, app
 * tools, the HTTP client, analytics, activity tracking and crash handling are all started in
 * onCreate. The app object is also passed to the HTTP client as its header provider, so request
 * headers come from getHeaders.
 */
package com.daltalix.jumper_health;

import android.app.Application;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.api.AppExecutor;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.net.DeviceInfo2;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.util.ActivityTracker;
import com.daltalix.jumper_health.util.AnalyticsHelper;
import com.daltalix.jumper_health.util.CrashHandler;

import java.util.Map;

public class MyApp extends Application implements HttpClient.HeaderProvider {

    /**
     * Assigned in onCreate only after the other services have started, so getInstance returns null
     * before that point.
     */
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * HttpClient calls this because onCreate registers this object as its header provider.
     */
    @Override
    public Map<String, String> getHeaders() {
        return DeviceInfo2.getHeadersWithDeviceInfo();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init(false, "appdev");
        MultiDex.install(this);
        Log.e("onCreate", "onCreate MyApp");
        AppTools.init(this);
        HttpClient.setDebugMode(true);
        HttpClient.getInstance().init(this, this,"http://oversea.healthapp.example");
        AnalyticsHelper.init(getApplicationContext());
        instance = this;

        registerActivityLifecycleCallbacks(new ActivityTracker());
        CrashHandler.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppExecutor.getInstance().shutdownExecutor();
        AppTools.getInstance().finishAllActivities();
        // Ends the whole process once the executor has shut down and all activities are finished.
        System.exit(0);
    }
}
