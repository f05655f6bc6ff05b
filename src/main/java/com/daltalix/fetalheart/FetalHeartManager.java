/*
 * Singleton that connects a fetal heart device and serves its heart rate readings through one of
 * two sources, chosen by connectMode and the device name. In the Bluetooth path, connectWithData
 * starts a 30 second timeout and binds the core service through BluetoothServiceConnector;
 * initService then picks a protocol from the device name, and the first packet from the service
 * marks the connection and cancels the timeout. In the line path, a headset search and an
 * Mp3Recorder feed audio samples to an FhrProcessor, whose estimate backs a reading built in
 * initRecorder. Callers poll getLastRecord and control recording with the start, pause and stop
 * methods, and stopWork acts only after a pause.
 */
package com.daltalix.fetalheart;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.coreservice.ServiceCallback;
import com.daltalix.fetalheart.line.AudioConfig;
import com.daltalix.fetalheart.line.AudioLineChecker;
import com.daltalix.fetalheart.line.Mp3Recorder;
import com.daltalix.fetalheart.line.RecorderListener;
import com.daltalix.fetalheart.bluetooth.DeviceSearchThread;
import com.daltalix.fetalheart.bluetooth.FetalDeviceCallback;
import com.daltalix.fetalheart.bluetooth.frame.FrameParser;
import com.daltalix.fhr.FhrData;
import com.daltalix.fhr.FhrReading;
import com.daltalix.fhr.FhrSimpleData;
import com.daltalix.playback.Logger;
import com.daltalix.processing.FhrProcessor;
import com.daltalix.processing.Mode;
import com.daltalix.protocol2.DeviceProtocol;
import com.daltalix.protocol2.Jpd100sProtocol;
import com.daltalix.protocol2.Jpd300Protocol;
import com.daltalix.protocol2.Jpd300dProtocol;
import com.daltalix.protocol2.LuckcomeProtocol;
import com.daltalix.util.HexUtils;

import java.io.IOException;
import java.util.List;

public class FetalHeartManager {
    /**
     * Created lazily by getInstance and set to null by release, so the next getInstance builds a
     * new manager, which starts the service again.
     */
    private static FetalHeartManager instance = null;
    private BluetoothServiceConnector serviceConnector;
    // 使用全局的ApplicationContext
    private Context appContext;
    // 连接回调
    private ConnectCallback connectCallback;
    // 断开重连回调
    private ReconnectListener reconnectListener;
    // 找到设备回调
    private FetalDeviceCallback deviceCallback;
    // 保存录音文件的路径
    private String filePath;
    // 连接成功
    private boolean connected;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to the main looper, so the timeout and every posted callback run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 30 seconds after connectWithData; if no packet has marked the device connected by
     * then, it reports the same failure as service state -1.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Log.e("Terry", "30000L超时了");
            if (connected) {
                return;
            }

            handleConnectState(-1);
        }
    };
    // 耳机设备
    private BluetoothHeadset headset = null;

    // 连接相关代码
    private BaseBluetoothService service;
    // 录音相关代码
    private Mp3Recorder recorder;
    private RecorderListener recorderListener = new RecorderListener() {
        @Override
        public void onStateChanged(int sampleRate) {
            // Only the first reported rate builds the processor; later reports keep the existing
            // one.
            if (processor == null) {
                processor = new FhrProcessor(sampleRate, Mode.FETUS_MODE);
            }
        }

        @Override
        public void onSamples(short[] samples) {
            if (processor != null) {
                processor.processSamples(samples);
            }
        }

        @Override
        public void onFinished() {
            // A finished recording is reported only when a listener, a recorder and a record file
            // all exist, and the recorder is then paused.
            if (savedListener != null && recorder != null && recorder.getRecordFile() != null) {
                Log.w("Terry_ADFH", "mp3Recorder-->" + recorder.toString() + "\n" + recorder.getRecordFile().getAbsolutePath());
                savedListener.onFileSaved(recorder.getRecordFile().getAbsolutePath());
                try {
                    recorder.pauseRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private FileSavedListener savedListener;
    private FhrProcessor processor = null;
    // 数据回调
    private DataCallback dataCallback;
    /**
     * Holds the live reading, updated by service packets or, in the line path, by the reading
     * built in initRecorder; getLastRecord clears it after each poll.
     */
    private FhrReading currentReading;
    /**
     * The reading handed to callers; it is kept through one invalid poll so a single bad value
     * does not replace a good one.
     */
    private FhrReading lastRecord;
    /**
     * 0 before any pause, 1 after pauseWork and 2 after stopWork; stopWork does nothing unless it
     * is 1.
     */
    private int workState = 0;
    /**
     * 1 selects the audio line source and 2 the Bluetooth source, but a headset-style device name
     * makes the line source apply in either mode.
     */
    private int connectMode;
    private int audioMode = 1;
    private AudioConfig audioConfig = null;
    private AudioLineChecker lineMonitor;
    /**
     * Set to 1 by the profile proxy when a named headset is found; the one second check in
     * connectHeadset reads it and resets it to 0.
     */
    private int headsetStatus;

    /**
     * 0, 1 or 2 as set by parseDeviceType, passed to most protocols through setModel.
     */
    private int deviceType = 0;
    private ServiceCallback serviceCallback = new ServiceCallback() {

        @Override
        public void onStateChanged(int state) {
            FetalHeartManager.this.handleConnectState(state);
        }

        @Override
        public void onData(byte[] data) {
            Logger.error("@@@@@@@@@@@SDK:" + HexUtils.toHex(data));
            if (dataCallback != null) {
                dataCallback.onDataReceived(data);
            }
        }

        @Override
        public void onPacket(FhrReading reading) {
            // The first packet after a connect or stopWork marks the device connected, reports it
            // on the main thread and cancels the timeout; later packets replace the reading only
            // when it is non-null.
            if (!connected) {
                connected = true;
                currentReading = reading;
                if (connectCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectCallback.onDeviceConnected(device);
                        }
                    });
                }
                handler.removeCallbacks(timeoutTask);
            } else {
                if (null != reading) {
                    currentReading = reading;
                }
            }
        }
    };
    /**
     * Device from the last connectWithData; its name drives the protocol choice, the source checks
     * and the connected callback.
     */
    private BluetoothDevice device;
    // 重试次数
    private int retryCount;

    /**
     * Keeps only the application context, and starts the service at once; binding waits until
     * connectWithData.
     */
    private FetalHeartManager(Context context) {
        appContext = context.getApplicationContext();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        serviceConnector = new BluetoothServiceConnector(context.getApplicationContext(), serviceCallback,
                new BluetoothServiceConnector.ServiceReadyCallback() {
                    @Override
                    public void onServiceReady(BaseBluetoothService baseBluetoothService, boolean ready) {
                        // Stores the service, or null after a disconnect; only a ready service
                        // goes on to initService, which needs device to be set already.
                        service = baseBluetoothService;
                        if (ready) {
                            initService();
                        }
                    }
                });
        serviceConnector.startService();
    }

    /**
     * Opens the headset profile proxy and looks among its connected devices for one of two fixed
     * names; a match reports success on the main thread, cancels the timeout and closes the proxy.
     */
    private void connectHeadset(final BluetoothDevice device) {
        bluetoothAdapter.getProfileProxy(appContext, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
                headset = (BluetoothHeadset) bluetoothProfile;
                List<BluetoothDevice> list = headset.getConnectedDevices();
                for (final BluetoothDevice connectedDevice : list) {
                    if ("MT Fetal".equals(connectedDevice.getName()) || "Fetal Doppler".equals(connectedDevice.getName())) {
                        headsetStatus = 1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectCallback != null) {
                                    connectCallback.onDeviceConnected(connectedDevice);
                                }
                            }
                        });
                        handler.removeCallbacks(timeoutTask);
                        bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                        headset = null;
                    }
                }
            }

            @Override
            public void onServiceDisconnected(int i) {
            }
        }, BluetoothProfile.HEADSET);
        // Cancels the 30 second timeout, because the one second check below now reports failure
        // for the headset path.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no named headset matched within one second, the proxy is closed and a
                // Bluetooth failure is reported.
                if (headsetStatus != 1) {
                    bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                    headset = null;
                    if (connectCallback != null) {
                        connectCallback.onConnectFailed(true);
                    }
                }
                headsetStatus = 0;
            }
        }, 1000);
    }

    /**
     * States -1 and -2 are failures: the timeout is cancelled, the service released, and
     * onConnectFailed gets true only for -1. State 11 goes to the reconnect listener as a
     * disconnect and 5 as a reconnect; other states are ignored.
     */
    private void handleConnectState(int state) {
        // 掉线
        if (state == -1
                || state == -2) {
            handler.removeCallbacks(timeoutTask);
            Log.w("Terry", "Bluetooth connecte fail  " + state + "  mConnectCallback != null ?" + (connectCallback != null));
            if (service != null) {
                service.release();
            }
            if (connectCallback != null) {
                connectCallback.onConnectFailed(state == -1);
            }
        } else if (state == 11) {
            Log.w("Terry", "device is out of connected ,we'are tring reconnecte");
            if (reconnectListener != null) {
                reconnectListener.onDeviceDisconnected();
            }
        } else if (state == 5) {
            Log.w("Terry", "we've  reconnected");
            if (reconnectListener != null) {
                reconnectListener.onDeviceReconnected();
            }
        }
    }

    /**
     * Returns null when there is no device or the device has no name, and otherwise a protocol
     * chosen by name prefix.
     */
    private DeviceProtocol createDeviceProtocol() {
        DeviceProtocol protocol = null;
        if (device == null || device.getName() == null) {
            return null;
        }
        if (!TextUtils.isEmpty("")) {
            if (device.getName().startsWith("")) {
                Jpd100sProtocol p1 = new Jpd100sProtocol();
                p1.setModel(device.getName(), deviceType);
                protocol = p1;
            }
        } else {
            // Prefixes are checked in order and the first match wins; a name that matches none
            // falls back to Jpd100sProtocol with deviceType.
            if (device.getName().startsWith("JPD300A") || device.getName().startsWith("LCeFM") || device.getName().startsWith("JPD300B")) {
                protocol = new LuckcomeProtocol();
            } else if (device.getName().startsWith("JPD300D")) {
                Jpd300dProtocol m = new Jpd300dProtocol();
                // Unlike the other protocols, this one gets model type 1 whatever deviceType
                // holds.
                m.setModel(device.getName(), 1);
                protocol = m;
            } else if (device.getName().startsWith("JPD-300B")) {
                Jpd300Protocol p = new Jpd300Protocol();
                p.setModel(device.getName(), deviceType);
                protocol = p;
            } else {
                Jpd100sProtocol m = new Jpd100sProtocol();
                m.setModel(device.getName(), deviceType);
                protocol = m;
            }
        }
        return protocol;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static FetalHeartManager getInstance(Context context) {
        if (instance == null) {
            instance = new FetalHeartManager(context);
        }
        return instance;
    }

    /**
     * 是否是蓝牙耳机式胎心仪（按设备名判断）
     */
    private boolean isFetalDopplerDevice() {
        if (null == device)
            return false;
        // Headset-style devices are recognised only by an exact match on one of two names; a null
        // name gives false.
        if ("MT Fetal".equals(device.getName()) || "Fetal Doppler".equals(device.getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是蓝牙听筒
     *
     * @return
     */
    private boolean isBluetoothSource() {
        return (connectMode == 2 && !isFetalDopplerDevice());
    }

    /**
     * 是否是听诊线
     *
     * @return
     */
    private boolean isLineSource() {

        return (connectMode == 1 || isFetalDopplerDevice());
    }

    /**
     * 初始化采集信号
     */
    private void initService() {
        // Reattaches serviceCallback, builds the protocol for the current device, then connects
        // and starts decoding in that order; createConnection gets null when the device has no
        // name.
        service.setListener(serviceCallback);
        DeviceProtocol protocol = createDeviceProtocol();
        service.createConnection(protocol);
        service.connect(device);
        service.startDecoder();
    }

    /**
     * Reads field 1 of the parsed frame: a single byte 0x0A gives type 2 and 0x06 gives type 1,
     * while null data, an unparsed frame or any other value gives 0.
     */
    private void parseDeviceType(byte[] data) {
        if (data != null) {
            SparseArray<byte[]> arrayData = FrameParser.parse(data);
            if (arrayData != null) {
                byte[] value = arrayData.get(1);
                if (value != null && value.length == 1) {
                    if (value[0] == (byte) 0x0A) {
                        deviceType = 2;
                        return;
                    } else if (value[0] == (byte) 0x06) {
                        deviceType = 1;
                        return;
                    }
                }
            }
        }
        deviceType = 0;
    }

    /**
     * 检查数值是否有效
     *
     * @param value
     * @return
     */
    private boolean isValidValue(int value) {
        // Accepts 1 to 239, so 0, negatives and anything from 240 up count as no reading.
        return value > 0 && value < 240;
    }

    private boolean hasValidDeviceName() {
        // False when there is no device or its name is null or empty.
        if (device == null || TextUtils.isEmpty(device.getName())) {
            return false;
        }
        if (!TextUtils.isEmpty("")) {
            return device.getName().startsWith("");
        } else {
            return true;
        }
    }

    /**
     * 获取数据
     */
    public FhrReading getLastRecord() {
        // Returns null until some reading exists.
        if (currentReading == null) {
            return null;
        }
        // Example: fhr1 reads 0, the last record holds 140 and retryCount is 0, so the previous
        // record is returned once and retryCount becomes 1; on the next poll retryCount is 1, so
        // the reading is cloned even if invalid and the counter resets.
        if (!isValidValue(currentReading.getFhr1()) && retryCount < 1 && lastRecord != null && lastRecord.getFhr1() != 0) {
            Log.w("Terry", "this is fix..Compatibility is not good ");
            retryCount++;
        } else {
            retryCount = 0;
            lastRecord = (FhrReading) currentReading.clone();
        }
        // Clearing after each poll means a service reading is returned at most once; the line-path
        // reading's clear does nothing, because its fhr1 comes straight from the processor.
        currentReading.clear();
        // Writes the current signal onto lastRecord, including when a retry returns the previous
        // record.
        applyBleSignal();
        return lastRecord;
    }

    /**
     * 获取连接模式
     */

    public int getMode() {
        return connectMode;
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {

        // The line source counts as connected only while the recorder runs and reports a plugged
        // line; the Bluetooth source uses the service's running state.
        if (isLineSource()) {
            if (recorder == null) {
                return false;
            } else {
                return recorder.isRunning() && recorder.isLineConnected();
            }
        } else {
            if (service == null) {
                return false;
            }
            return service.isRunning();

        }
    }

    /**
     * Cancels and drops the timeout, unbinds and stops the service, then clears the singleton so
     * getInstance builds a new one.
     */
    public void release() {
        handler.removeCallbacks(timeoutTask);
        timeoutTask = null;
        if (serviceConnector != null) {
            serviceConnector.unbindService();
            serviceConnector.stopService();
        }
        instance = null;
    }

    public void initRecorder() {
        if (isLineSource()) {
            // m is 1 for a headset-style device and 0 for a wired line; the log below names which.
            int m = (isFetalDopplerDevice() ? 1 : 0);
            // Records at 44100 Hz; the processor is built later, from the rate reported in
            // onStateChanged.
            recorder = new Mp3Recorder(appContext, 44100, recorderListener, null, m, audioMode, audioConfig);
            Log.w("Terry_AD", m == 1 ? "BlUE_MODE" : "LINE_MODE");
            //初始化 听诊线检测工具
            lineMonitor = new AudioLineChecker(appContext);
            //开始侦测
            lineMonitor.setListener(new AudioLineChecker.LineMonitorCallback() {
                @Override
                public void onHeadsetPlugged(boolean isBt) {
                }
                @Override
                public void onAudioBecomingNoisy() {
                    // Noisy audio and a lost line are both reported as a non-Bluetooth failure,
                    // while a plug event is ignored.
                    connectCallback.onConnectFailed(false);
                }
                @Override
                public void onConnectionLost() {
                    connectCallback.onConnectFailed(false);
                }
            });
            lineMonitor.register();
            // Replaces the service reading with one computed on demand: fhr1 is the processor's
            // current estimate, or 0 before the processor exists, toco is 0, and clear does
            // nothing.
            currentReading = new FhrReading() {
                @Override
                public int getToco() {
                    return 0;
                }

                @Override
                public int getFhr1() {
                    if (processor != null) {
                        return processor.getEstimate();
                    } else {
                        return 0;
                    }
                }

                @Override
                public boolean isWakeUpSuccess() {
                    return false;
                }

                @Override
                public boolean isTocoToZeroSuccess() {
                    return false;
                }

                @Override
                public void clear() {

                }

                @Override
                public Object clone() {
                    try {
                        return super.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    // If cloning is refused, the same object is returned instead of a copy.
                    return this;
                }
            };
        }
    }

    /**
     * 设置连接回调，请注意在UI线程中响应
     *
     * @param callback
     */
    public void setConnectCallback(ConnectCallback callback) {
        // Success paths post to the main handler, but failures from handleConnectState,
        // connectWithData and the line monitor call it directly on the calling thread.
        connectCallback = callback;
    }

    /**
     * 设置找到设备时的回调
     *
     * @param callback
     */
    public void setDeviceCallback(FetalDeviceCallback callback) {
        deviceCallback = callback;
    }
    /**
     * 设置录音文件保存路径
     *
     * @param filePath
     *            文件路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 设置录音文件保存回调
     *
     * @param savedListener
     *            回调
     */
    public void setFileSavedListener(FileSavedListener savedListener) {
        this.savedListener = savedListener;
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Set it before connectWithData or initRecorder, since both read it to choose the source.
        this.connectMode = mode;
    }

    /**
     * 设置静音
     *
     */
    public void setMuted(boolean muted) {
        if (service != null) {
            service.setMute(muted);
        }
    }

    /**
     * Copies the service's signal value and data-connection flag into lastRecord when it is an
     * FhrData or FhrSimpleData, so service must be set whenever lastRecord holds one of these.
     */
    void applyBleSignal() {
        if (lastRecord != null) {
            if (lastRecord instanceof FhrData) {
                ((FhrData) (lastRecord)).bleSignValue = service.getSignal();
                ((FhrData) lastRecord).bleFlag = service.isDataConnection();
            } else if (lastRecord instanceof FhrSimpleData) {
                ((FhrSimpleData) (lastRecord)).bleSignValue = service.getSignal();
                ((FhrSimpleData) lastRecord).bleFlag = service.isDataConnection();
            }

        }
    }
    ////////////////////////////////////////操作////////////////////////////////////////

    public void startRecording() {
        // Same as the notification variant with no notification.
        startRecordingWithNotification(null);
    }

    /**
     * 开始录音
     *
     * @param notification 录音时服务使用的通知，可为null
     */

    public void startRecordingWithNotification(Notification notification) {
        if (isLineSource()) {
            // The line path expects initRecorder to have built the recorder first.
            recorder.startRecording(filePath);
        } else {
            if (service != null) {
                service.startRecording(filePath, notification);
            } else {
                Log.w("jumper.ADFetalHeart", "startRecording || you have not connected or you have been invoke the destroy method");
            }
        }
    }




    /**
     * 暂停工作，并静音
     *
     */

    public boolean pauseRecording() {
        return pauseWork(true);

    }

    /**
     * 暂停工作：听诊线模式下暂停录音，蓝牙模式下设置静音
     *
     */

    public boolean pauseWork(boolean mute) {
        boolean isLineSource = isLineSource();
        // workState becomes 1 even if pausing the recorder then fails, so a later stopWork still
        // proceeds.
        workState = 1;
        if (isLineSource) {
            if (processor != null) {
                // Resets the processor's estimation state before the recorder pauses.
                processor.reset();
            }
            try {
                recorder.pauseRecording();
            } catch (IOException e) {
                // An IOException from the recorder is returned as false instead of being thrown.
                return false;

            }
        } else {
            if (service != null) {
                // In the Bluetooth path pausing only sets mute; pauseRecording always passes true.
                service.setMute(mute);
            }
        }
        return true;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (isLineSource()) {
            recorder.stopRecording();
        } else {
            if (service != null) {
                // The Bluetooth path reports the saved file itself, reading its path from the
                // service right after stopping.
                service.stopRecording();
                if (savedListener != null) {
                    savedListener.onFileSaved(service.getRecordFile().getAbsolutePath());
                }
            } else {
                Log.w("jumper.ADFetalHeart", " stopRecording || you have not connected or you have been invoke the destroy method");
            }
        }
    }

    /**
     * 停止工作，并令状态为stop
     */
    public void stopWork() {
        // Acts only after pauseWork, so a call before any pause, or a second call, does nothing.
        if (workState != 1) {
            return;
        }
        if (isLineSource()) {
            recorder.stopRecording();
            // The recorder is dropped, so a later line session needs initRecorder again.
            recorder = null;
            lineMonitor.unregister();
        } else {
            if (service != null) {
                service.reset();
            } else {
                Log.w("jumper.ADFetalHeart", "stopWork || you have not connected or you have been invoke the destroy method");
            }
        }
        workState = 2;
        // Resetting connected lets the next packet report a fresh connection.
        connected = false;
    }

    public void requestBluetoothData() {
        // Does nothing unless the source is Bluetooth and a service is bound.
        if (!isBluetoothSource()) {
            return;
        }
        if (service == null) {
            return;
        }
        service.muteDecoder();
    }

    ////////////////////////////////////////搜索////////////////////////////////////////

    /**
     * 搜索设备
     *
     * @param callback 找到设备时的回调，为null时直接连接找到的耳机设备
     */

    public void searchDevice(final FetalDeviceCallback callback) {
        // A null result counts as a failed search. With a caller callback, a null result only
        // cancels the timeout and a found device is posted to the callback on the main thread;
        // with no callback, a null result reports a Bluetooth failure and a found device goes to
        // connectHeadset.
        DeviceSearchThread deviceSearcher = new DeviceSearchThread(new FetalDeviceCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice bluetoothDevice) {
                if (null == bluetoothDevice) {
                    if (callback != null) {
                        handler.removeCallbacks(timeoutTask);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectCallback != null) {
                                connectCallback.onConnectFailed(true);
                            }
                        }
                    });
                    handler.removeCallbacks(timeoutTask);
                    return;

                }
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeviceFound(bluetoothDevice);
                        }
                    });
                } else {
                    connectHeadset(bluetoothDevice);
                }

            }
        });
        deviceSearcher.start();
    }

    ////////////////////////////////////////连接////////////////////////////////////////

    /**
     * 连接设备
     *
     * @param bluetoothDevice
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        connectWithData(bluetoothDevice, null);
    }

    /**
     * 连接设备
     *
     * @param bluetoothDevice
     */

    public void connectWithData(BluetoothDevice bluetoothDevice, byte[] data) {
        // Parsed first so createDeviceProtocol sees the type for this device; null data gives type
        // 0.
        parseDeviceType(data);
        handler.removeCallbacks(timeoutTask);
        // Replaces any earlier timeout, so only the latest connect attempt can time out.
        handler.postDelayed(timeoutTask, 30000);
        // Must be set before the source checks below, which depend on the device name.
        device = bluetoothDevice;
        if (isBluetoothSource()) {// 蓝牙连接
            if (!hasValidDeviceName()) {
                if (connectCallback != null) {
                    connectCallback.onConnectFailed(true);
                }
                handler.removeCallbacks(timeoutTask);
            } else {
                // Without a service the bind completes later and the ready callback calls
                // initService; with a service, initService runs now.
                if (service == null) {
                    serviceConnector.bindService();
                } else {
                    initService();
                }
            }
        } else {
            // Any non-Bluetooth source searches for the headset device, and a disabled adapter
            // fails at once.
            if (bluetoothAdapter.isEnabled()) {
                searchDevice(null);
            } else {
                if (connectCallback != null) {
                    connectCallback.onConnectFailed(true);
                }
                handler.removeCallbacks(timeoutTask);
            }
        }
    }


}
