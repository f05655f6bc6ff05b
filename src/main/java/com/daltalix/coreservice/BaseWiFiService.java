/*
 * Keeps an AudioPipeline alive for the life of an Android service: onCreate builds it, turns
 * playback on and starts it, and onDestroy stops and drops it. On API 26 and above, each start
 * command moves the service to the foreground with a fixed notification. Binding returns one
 * binder that is created with the service and has no members.
 */
package com.daltalix.coreservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.daltalix.audiodecoder.AudioPipeline;
import com.daltalix.playback.ElapsedTimer;
import com.daltalix.playback.Logger;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class BaseWiFiService extends Service{
    ElapsedTimer timer;
    public AudioPipeline decoder = null;
    /**
     * One binder exists per service instance; because it declares no members, a bound client can
     * reach nothing in the service through it.
     */
    private final WiFiServiceBinder binder = new WiFiServiceBinder();

    /**
     * onUnbind calls stopForeground only while this is true.
     */
    private boolean foreground;

    public class WiFiServiceBinder extends Binder {

    }

    /**
     * Runs message handling on the main looper and holds the service weakly, so messages that
     * arrive after collection are dropped.
     */
    static class WiFiServiceHandler extends Handler {
        // WeakReference to the outer service class
        private WeakReference<BaseWiFiService> serviceRef;

        // Constructor, initializing WeakReference with the main looper
        public WiFiServiceHandler(BaseWiFiService service) {
            super(Looper.getMainLooper());
            serviceRef = new WeakReference<>(service);
        }

        // Handle messages
        @Override
        public void handleMessage(Message msg) {
            // Get reference to the BaseWiFiService instance
            BaseWiFiService client = serviceRef.get();

            // Return if the BaseWiFiService instance is null
            if (client == null) {
                return;
            }

            // Get the message state
            int state = msg.what;
        }
    }

    /**
     * The null check makes the setup run once per instance, so the pipeline is already playing
     * before any client binds. The timer is created here without a listener and is only stopped in
     * onDestroy.
     */
    private void init() {
        if (decoder == null) {
            decoder = new AudioPipeline();
            decoder.onPlaybackChanged(true);
            decoder.start();
            WiFiServiceHandler handler = new WiFiServiceHandler(this);
            timer = new ElapsedTimer();
        }
    }

    /**
     * Uses the same channel id and notification id 0x6f as the Bluetooth service, so both post
     * under one channel.
     */
    private void showForegroundNotification() {
        String CHANNEL_ONE_ID = "my_channel";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, "胎心监护", importance);
        notificationChannel.setDescription("胎心监护");
        notificationManager.createNotificationChannel(notificationChannel);

        startForeground(0x6f, new Notification.Builder(this).setContentTitle("tstx")
                .setContentText("正在进行胎心监护")
                .setWhen(System.currentTimeMillis())
                .setChannelId(CHANNEL_ONE_ID)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.error("@@@@@@@@@@" + "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error("@@@@@@@@@@" + "onCreate");
        init();
    }

    @Override
    public void onDestroy() {
        // Call the parent class's onDestroy method
        super.onDestroy();

        // Clean up resources and stop the decoder
        decoder.stop();
        // With the field cleared, a later call to init would build a fresh pipeline.
        decoder = null;

        // If the timer is not null, clear its listener and stop it
        if (timer != null) {
            // The listener is cleared before the timer stops, the same teardown order the
            // Bluetooth service uses.
            timer.clearListener();
            timer.setListener(null);
            timer.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error("@@@@@@@@@@" + "onStartCommand");
        // Moving to the foreground needs the channel API, so older releases keep running as a
        // background service.
        if (Build.VERSION.SDK_INT >= 26) {
            showForegroundNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.error("@@@@@@@@@@" + "onUnbind");
        if (foreground) {
            stopForeground(true);
        }
        return super.onUnbind(intent);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }
}
