/*
 * Runs an Android service that owns one device connection and one StreamDecoder, and passes
 * decoded readings, header bytes and status codes to a single ServiceCallback. Connection and
 * timeout events arrive as Message codes on a main-looper handler, and all of them go through
 * handleState, which schedules delayed reconnects, counts attempts and decides which status to
 * report. A heartbeat timer calls checkConnection through ConnectionCheckTask, and each decoded
 * reading starts the watchdog, so a link with no readings for 4 seconds produces code -3. A
 * protocol must be chosen with createConnection before connect or startDecoder can reach the link,
 * because both act through the connection field.
 */
package com.daltalix.coreservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daltalix.audiodecoder.DecodeListener;
import com.daltalix.audiodecoder.StreamDecoder;
import com.daltalix.connection.BluetoothConnection;
import com.daltalix.connection.ConnectionBase;
import com.daltalix.connection.SecureBluetoothConnection;
import com.daltalix.connection.WiFiConnection;
import com.daltalix.fhr.FhrReading;
import com.daltalix.playback.Callback;
import com.daltalix.playback.ElapsedTimer;
import com.daltalix.playback.Logger;
import com.daltalix.playback.TimeoutChecker;
import com.daltalix.protocol2.DeviceProtocol;
import com.daltalix.protocol2.Jpd100sProtocol;
import com.daltalix.protocol2.Jpd300Protocol;
import com.daltalix.protocol2.Jpd300dProtocol;
import com.daltalix.protocol2.LuckcomeProtocol;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class BaseBluetoothService extends Service{

    public BluetoothServiceBinder binder;

    /**
     * Only resetCounters and setState write this; handleState sets 11 when it launches a reconnect
     * and 5 when that reconnect then reports code 2.
     */
    private int state;

    /**
     * This flag gates the retry branch of handleState, so error codes cause reconnects only while
     * it is true; giving up after three reconnections clears it.
     */
    boolean running; // is recording?
    /**
     * Set by startRecording and cleared by stopRecording; onUnbind and stopRecording call
     * stopForeground only while it is true.
     */
    private boolean foreground;
    private File recordFile = null;

    ServiceCallback listener = null;

    // Connection state
    BluetoothConnection connection;

    // Timers and watchdogs
    ElapsedTimer heartbeat;
    private TimeoutChecker watchdog;

    // Handler for managing messages
    private ServiceHandler handler;

    // Audio resources
    public StreamDecoder decoder = null;
    /**
     * This is the adapter registered on the decoder in onCreate, and it refers back to this
     * service only weakly.
     */
    DecoderCallbackAdapter decoderCallback = null;

    /**
     * Holds the MAC passed to startRecording; getRecordFile builds its file name from it.
     */
    private String deviceAddress = null;

    // Retry configuration
    public int maxRetries = 4;
    /**
     * Counts reconnect attempts since the last success. With maxRetries 4, the values 0 through 4
     * each permit one more attempt, five in all, and a sixth error with retryCount 5 falls through
     * to a plain notification.
     */
    public int retryCount = 0;

    /**
     * True from the moment a delayed reconnect is posted until its Runnable runs, so further error
     * codes in that window are ignored and reconnects do not stack.
     */
    private boolean retrying = false;

    // Successful reconnections so far
    private int failureCount = 0;

    /**
     * Clear all state counters and return to idle
     */
    private void resetCounters() {
        // Called by release and reset after the link is closed; clearing failureCount here lets a
        // new session reconnect again after the three-reconnection limit.
        state = 0;
        retryCount = 0;
        failureCount = 0;
    }

    private void showForegroundNotification() {
        String CHANNEL_ONE_ID = "my_channel";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, "胎心监护", importance);
        notificationChannel.setDescription("胎心监护");
        notificationManager.createNotificationChannel(notificationChannel);

        // startForeground needs a nonzero id, and 0x6f is used for both services.
        startForeground(0x6f, new Notification.Builder(this).setContentTitle("tstx")
                .setContentText("正在进行胎心监护")
                .setWhen(System.currentTimeMillis())
                .setChannelId(CHANNEL_ONE_ID)
                .build());
    }

    /**
     * Null-safe path for status codes from handleState; startRecording and stopRecording call the
     * listener directly with 3 and 4.
     */
    private void notifyListener(int status) {
        if (listener != null) {
            listener.onStateChanged(status);
        }
    }

    /**
     * Check whether the watchdog has expired.
     */
    private boolean isWatchdogExpired() {
        // 4 seconds is elapsed without heartbeat
        return watchdog.isExpired(4000L);
    }
    /**
     * Queues message 21 to arrive in 5 seconds. handleState removes pending 21s on each error and
     * on a successful reconnect, so it fires only if neither arrives in time, and it is then
     * handled as an error.
     */
    private void scheduleTimeout() {
        Message message = handler.obtainMessage(21);
        handler.sendMessageDelayed(message, 5000L);
    }
    private void setState(int status) {
        if (state == status)
            return ;
        state = status;
    }
    public void muteDecoder() {
        if (decoder != null) {
            decoder.emitOutput(true);
        }
    }
    /**
     * Does the same teardown as reset, except that running is left as it is.
     */
    public void release() {
        if (connection != null) {
            connection.close();
        }
        // Stop any active audio stream decoding
        decoder.stop();
        resetCounters();
        // Stopping the heartbeat ends checkConnection calls until startDecoder starts it again.
        heartbeat.stop();
    }

    /**
     * Heartbeat callback
     */
    public void checkConnection() {
        // Health checks are skipped while a reconnect is pending, so no -3 is queued on top of it.
        if (state == 11) {
            return;
        }
        if (connection != null && connection.isConnected()) {
            // Fires when the connection flags itself lost or when no reading has arrived within 4
            // seconds. The -3 code is sent through the handler so that handleState runs on the
            // main looper.
            if (connection.isLost() || isWatchdogExpired()) {
                Message message = handler.obtainMessage(-3);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Returns 0 whenever the connection is absent or is not a SecureBluetoothConnection.
     */
    public Integer getSignal() {
        if (isDataConnection()) {
            return ((SecureBluetoothConnection)connection).getSignal();
        }
        return 0;
    }

    public boolean isRunning() {
        return running;
    }

    public File getRecordFile() {
        // The path is rebuilt on each call as a relative name, for example "<address>.wav" from
        // the address given to startRecording.
        recordFile = new File(deviceAddress + ".wav");
        return recordFile;
    }

    public boolean isDataConnection() {
        if (connection != null) {
            return connection instanceof SecureBluetoothConnection;
        }
        return false;
    }

    /**
     * This is the single entry for status codes from the handler. Example with maxRetries 4: while
     * running, code -1 clears any pending 21, raises retryCount from 0 to 1, sets state 11 and
     * posts a reconnect after the connection's delay. A later code 2 in state 11 counts one
     * success, resets retryCount to 0 and reports 5. Codes that reach the end go to the listener
     * unchanged, except 21 in state 11, which closes the link and is reported as -2.
     */
    public void handleState(int sta) {
        Log.w("Robin", "::BaseBluetoothService::sta = " + sta);

        if (isRunning()) {
            if (sta == -1
                    || sta == -2
                    || sta == 21
                    || sta == -3) {
                // Any error replaces the pending timeout; a new one is queued only by the paths
                // below that start or continue an attempt.
                handler.removeMessages(21);
                // After three successful reconnections the service stops retrying. Pushing
                // retryCount past maxRetries and clearing running keep later errors out of this
                // branch, and -2 is reported before the link closes. With no connection the method
                // only returns.
                if (failureCount >= 3) {
                    if (connection != null) {
                        retryCount = maxRetries + 1;
                        running = false;
                        notifyListener(-2);
                        connection.close();
                    }
                    return;
                }

                if (retrying) {
                    return;
                }

                if (retryCount <= maxRetries) {
                    Log.w("Robin", "::BaseBluetoothService::次数增加..mRetryCount= " + retryCount);
                    retryCount++;
                    // A timeout uses up one attempt but does not reconnect; it only rearms the
                    // timeout for another 5 seconds.
                    if (sta == 21) {
                        scheduleTimeout();
                        return;
                    }
                    Log.w("Robin", "::BaseBluetoothService::----发起重连----");
                    setState(11);
                    notifyListener(state);
                    // Attempt reconnection after a delay
                    if (connection != null) {
                        retrying = true;

                        // Code -2 reconnects after 100 ms; other errors wait for the delay the
                        // connection reports.
                        int delay = 100;
                        if (sta != -2) {
                            delay = connection.getReconnectDelay();
                        }

                        //启动定时器 连接
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // retrying is cleared first so errors from the new attempt are
                                // handled, and the timeout is armed before reconnecting so an
                                // attempt that never reports still produces 21.
                                retrying = false;
                                scheduleTimeout();
                                connection.reconnect();
                            }
                        }, delay);
                    }
                    return;
                }
            }
        }

        // While reconnecting, codes 0 and 1 are swallowed so the listener keeps seeing 11, and
        // code 2 ends the reconnect.
        if (state == 11) {
            Log.w("Robin", "::BaseBluetoothService::重连:mRetryCount="+ retryCount + "\n状态："+ sta);
            if (sta == 0) {
                return;
            }
            else if (sta == 1) {
                return;
            }
            else if (sta == 2) {
                failureCount++;
                watchdog.reset();
                long time = System.currentTimeMillis();
                handler.removeMessages(21);
                setState(5);
                notifyListener(state);
                retryCount = 0;
                return;
            }
            else if (sta == 21) {
                if (connection != null) {
                    connection.close();
                }
                // This makes a timeout during a reconnect reach the listener as -2.
                sta = -2;

            }
        }

        notifyListener(sta);
    }

    /**
     * Header bytes pass straight to the listener; unlike readings, they do not start the watchdog.
     */
    public void forwardData(byte[] samples) {
        if (listener != null) {
            listener.onData(samples);
        }
    }

    public void forwardPacket(FhrReading line) {
        // Each reading restarts the 4-second window that checkConnection tests.
        watchdog.start();
        if (listener != null) {
            listener.onPacket(line);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is built on each bind and kept in the public field; it hands this instance
        // to the client.
        binder = new BluetoothServiceBinder(this);
        Logger.error("@@@@@@@@@AA@onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.error("@@@@@@@@@AA@onCreate");
        decoderCallback = new DecoderCallbackAdapter(this);
        decoder = new StreamDecoder();
        decoder.setDecodeListener(decoderCallback);
        decoder.init();

        watchdog = new TimeoutChecker();
        // The handler must exist before createConnection, which passes it to each new connection.
        handler = new ServiceHandler(this);
        heartbeat = new ElapsedTimer();
        heartbeat.setListener(new ConnectionCheckTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            connection.close();
        }
        // This drops any queued reconnect Runnable and pending 21 before the fields are cleared,
        // so nothing calls back into the service afterwards.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        listener = null;
        decoderCallback = null;
        decoder.release();
        decoder = null;

        if (heartbeat != null) {
            heartbeat.clearListener();
            heartbeat.setListener(null);
            heartbeat.stop();
        }

        if (connection instanceof WiFiConnection) {
            ((WiFiConnection)connection).setEnabled(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            showForegroundNotification();
        }

        Logger.error("@@@@@@@@@AA@onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.error("@@@@@@@@@AA@onUnbind");
        if (foreground) {
            stopForeground(true);
        }
        return super.onUnbind(intent);
    }


    public void stopRecording() {
        // Once running is cleared, later error codes skip the retry branch of handleState and are
        // reported as they come.
        running = false;

        if (decoder != null) {
            decoder.stopRecording();
        }

        if (foreground) {
            stopForeground(true);
            foreground = false;
        }
        if (listener != null) {
            listener.onStateChanged(4);
        }
    }

    public void startRecording(String mac, Notification notification) {

        deviceAddress = mac;
        decoder.startRecording(mac);

        // From here on, handleState answers error codes with reconnects.
        running = true;
        foreground = true;
        if (listener != null) {
            listener.onStateChanged(3);
        }
    }

    /**
     * Stops retries, closes the link, stops decoding, clears the counters and stops the heartbeat.
     * The connection object is kept, so startDecoder can start it again.
     */
    public void reset() {
        running = false;

        if (connection != null) {
            connection.close();
        }

        if (decoder != null) {
            decoder.stop();
        }

        resetCounters();
        heartbeat.stop();
    }

    public void sendData(byte[] data) {
        if (connection != null) {
            connection.write(data);
        }
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    public void connect(BluetoothDevice device) {
        if (connection != null) {
            connection.connect(device);
        }
    }

    public void setListener(ServiceCallback callback) {
        listener = callback;
    }

    /**
     * The protocol becomes the decoder's frame decoder before the type check. An unrecognised
     * protocol therefore still changes the framing but leaves the existing connection in place.
     */
    public void createConnection(DeviceProtocol protocol) {
        if (decoder != null) {
            decoder.setFrameDecoder(protocol);
        }

        // Basic connection unless the protocol asks for the secure one
        ConnectionBase newConnection = null;
        // For the three Jpd protocols, a supported model gets a SecureBluetoothConnection that is
        // prepared before use and can report a signal. Unsupported models and Luckcome get a
        // WiFiConnection.
        if (protocol instanceof Jpd100sProtocol) {
            if (!((Jpd100sProtocol) protocol).isModelSupported()) {
                newConnection = new WiFiConnection(decoder, handler);
            } else {
                newConnection = new SecureBluetoothConnection(decoder, handler, this);
                ((SecureBluetoothConnection) newConnection).prepare();
            }
        }  else if (protocol instanceof Jpd300Protocol) {
            if (!((Jpd300Protocol) protocol).isModelSupported()) {
                newConnection = new WiFiConnection(decoder, handler);
            } else {
                newConnection = new SecureBluetoothConnection(decoder, handler, this);
                ((SecureBluetoothConnection) newConnection).prepare();
            }
        } else if (protocol instanceof LuckcomeProtocol) {
            newConnection = new WiFiConnection(decoder, handler);
        } else if (protocol instanceof Jpd300dProtocol) {
            if (!((Jpd300dProtocol) protocol).isModelSupported()) {
                newConnection = new WiFiConnection(decoder, handler);
            } else {
                newConnection = new SecureBluetoothConnection(decoder, handler, this);
                ((SecureBluetoothConnection) newConnection).prepare();
            }
        } else {
            return ;
        }
        connection = newConnection;
    }

    public void setMute(boolean muted) {
        if (decoder != null) {
            // The flag is passed through unchanged as the decoder's output-enabled value.
            decoder.setOutputEnabled(muted);
        }
    }

    public void startDecoder() {
        // The decoder is started only if it is not already ready, so repeated calls are allowed.
        // The watchdog is reset before the heartbeat starts, so checks begin from a fresh window.
        if (!decoder.isReady()) {
            decoder.start();
        }

        if (connection != null) {
            connection.start();
        }

        watchdog.reset();
        heartbeat.start();
    }

    /**
     * Bluetooth connection callback handler.
     * Forwards connection state messages to the service on the main thread.
     */
    static class ServiceHandler extends Handler {

        /**
         * The reference is weak so that queued messages do not keep a destroyed service alive;
         * messages that arrive after that are dropped.
         */
        private WeakReference<BaseBluetoothService> serviceRef;

        public ServiceHandler(BaseBluetoothService service) {
            super(Looper.getMainLooper());
            serviceRef = new WeakReference<BaseBluetoothService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseBluetoothService client = serviceRef.get();
            if (client == null)
                return;

            int status = msg.what;
            // Code 10 is reported as 1, so during a reconnect it is swallowed just like 1.
            if (status == 10) {
                status = 1;
            }
            client.handleState(status);
        }
    }

    /**
     * Audio decoder callback proxy.
     * Forwards decoded data and commands to the service.
     */
    static class DecoderCallbackAdapter implements DecodeListener {

        WeakReference<BaseBluetoothService> serviceRef;

        public DecoderCallbackAdapter(BaseBluetoothService host) {
            serviceRef = new WeakReference<BaseBluetoothService>(host);
        }

        @Override
        public void onCommand(byte[] sample) {
            // Bytes produced by the decoder are written back out over the current connection.
            if (serviceRef.get() != null) {
                serviceRef.get().sendData(sample);
            }
        }

        @Override
        public void onReading(FhrReading packet) {
            if (serviceRef.get() != null) {
                serviceRef.get().forwardPacket(packet);
            }
        }

        @Override
        public void onHeader(byte[] samples) {
            if (serviceRef.get() != null) {
                serviceRef.get().forwardData(samples);
            }
        }
    }

    /**
     * Periodic connection health check.
     * Monitors heartbeat and triggers reconnection if needed.
     */
    static class ConnectionCheckTask implements Callback {

        private WeakReference<BaseBluetoothService> serviceRef;

        public ConnectionCheckTask(BaseBluetoothService service) {
            this.serviceRef = new WeakReference<BaseBluetoothService>(service);
        }

        @Override
        public void run() {
            // Runs on each heartbeat tick and does nothing once the service has been collected.
            if (serviceRef.get() != null) {
                serviceRef.get().checkConnection();
            }
        }
    }
}
