/*
 * Base activity that finds BLE devices, connects to one, and feeds received data and broadcast
 * advertisements to subclass hooks, a parser and a data listener. onCreate keeps the screen on,
 * listens for the adapter turning on or off, and initBle builds a BleDeviceManager, asks to enable
 * Bluetooth and checks permissions before scanning. Scan results arrive through onLeScan or
 * onScanResult2: a device matching the target name with name filtering on goes straight to the
 * parser and listener, the target address is connected automatically while the scan dialog is
 * closed, and named devices fill the dialog list. Connection events come back as broadcasts to
 * bleReceiver, which updates the status text, stops or restarts scanning and reopens the dialog
 * after a disconnect.
 */
package com.daltalix.jumper_health.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.modle.AicareBleConfig;
import com.daltalix.jumper_health.presenter.BoundDeviceScanner;
import com.daltalix.jumper_health.presenter.WeightDataParser;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.popup.ScanDialog;
import com.daltalix.playback.Logger;

import java.util.Arrays;

public abstract class BleActivity extends TopBaseActivity implements BleDeviceManager.ScanListener {
    /**
     * True between a GATT connected broadcast and the next disconnected broadcast.
     */
    protected boolean connected;
    /**
     * Reset on every connected and disconnected broadcast, so it only covers the time from
     * connectDevice to the next connection event.
     */
    protected boolean nonMedical;//是否绑定了非医疗设备
    /**
     * The device last picked for connection or last matched by target name; scanDevices shows
     * searching status only while it is null, and sendCommand writes to its address.
     */
    protected BluetoothDevice connectedDevice;
    /**
     * Runs the 200 ms delayed scan start and is passed to the BleDeviceManager.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled in by the service listener set in initBle; null until the service is ready.
     */
    protected BluetoothLeService bleService;

    private BluetoothStateReceiver stateReceiver;

    private BleDeviceManager bleManager;


    private ScanDialog scanDialog;
    /**
     * True from showDialog until the dialog's dismiss listener runs; while set, an advertisement
     * from the target address is listed instead of connected automatically.
     */
    private boolean scanDialogShown;

    public abstract void onBleData(final byte[] responseData, String address); //解析蓝牙数据

    /**
     * Return true, together with a non-empty getTargetName, to have scan results with that name
     * handed straight to the parser and data listener; it also stops restartScan from opening the
     * dialog for that name.
     */
    public boolean isNameFilterEnabled() {
        return false;
    }

    public String getTargetName() {
        return null;
    }

    /**
     * Mode 1000 makes bleReceiver also pass incoming notification data to the parser and listener
     * for connectedDevice.
     */
    public abstract int getDataMode(); //return mode id

    /**
     * Marks the device as current and shows the connecting status (18). For the device name
     * compared below, no GATT connection is made: any first connection is dropped and onConnected
     * runs at once. Any other device is connected through the manager after the first connection
     * is dropped, and scanning is turned off.
     */
    protected void connectDevice(BluetoothDevice device) {
        if (!HealthUtils.isMedicalScaleDevice(device)) {
            this.nonMedical = true;
        }

        this.connectedDevice = device;
        updateStatus(device.getAddress(), 18);
        if (TextUtils.equals(device.getName(),"Jumper-medical_Scale")){
            if (bleManager != null) {
                bleManager.disconnectFirstDevice();
            }
            onConnected();
            Log.e("NAME_SCALE","connectDeviceSucc");
        }else {
            if (bleManager != null) {
                bleManager.disconnectFirstDevice();
            }
            if (bleManager != null){
                bleManager.connectDevice(device);
            }
            // Scanning stops once a connection attempt starts; the disconnected broadcast turns it
            // back on through restartScan.
            scanDevices(false);
            Log.e("NAME_SCALE","scanLeDevice");
        }
    }

    public abstract void onConnected();

    public void cancelScanDialog() {
        // Dismisses only when showing, whereas dismissBluetoothDialog dismisses whenever a dialog
        // exists.
        if (scanDialog != null && scanDialog.isDialogShowing()) {
            scanDialog.dismissDialog();
        }
    }

    protected void dismissBluetoothDialog() {
        if (scanDialog != null) {
            scanDialog.dismissDialog();
        }
    }

    /**
     * Filter for the scan dialog list only: returning false keeps a device out of the list but
     * does not stop a target name or target address match from being handled.
     */
    protected boolean acceptDevice(BluetoothDevice device) {
        return true;
    }

    /**
     * Compared with each advertiser's address in handleAdvertisement, and checked with
     * getTargetName in restartScan to decide whether the dialog is needed.
     */
    public abstract String getTargetAddress(); //return null if accept all the devices

    /**
     * Log tag taken from the concrete subclass's simple name.
     */
    String tag = getClass().getSimpleName();

    /**
     * Return a TextView to have updateStatus write status text into it; with null the text is only
     * logged.
     */
    protected TextView getStatusView() {
        return null;
    }

    protected BluetoothDevice findDevice(String addr) {
        // Null when no manager exists, such as on devices without BLE or after onDestroy.
        return bleManager != null ? bleManager.findConnectedDevice(addr) : null;
    }

    protected BoundDeviceScanner getDataListener() {
        return null;
    }

    protected WeightDataParser getDataParser() {
        return null;
    }

    protected boolean isBleReady() {
        // Ready means a manager was built in initBle and the adapter is switched on.
        return bleManager != null && bleManager.isBluetoothEnabled();
    }

    public boolean hasBleFeature() {
        // BLE APIs start at API 18 (JELLY_BEAN_MR2), and the device must also report the LE
        // feature.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
    }

    protected void setBleTarget(String targetInfo) {
        // Only forwards the target to the manager's disconnect; nothing is stored here.
        if (bleManager != null) {
            bleManager.disconnect(targetInfo);
        }
    }
    String[] bluetoothPermissions = {
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT"
    };

    /**
     * Requests the runtime permissions scanning needs, or starts scanning at once when they are
     * already held. On API 31 and above it asks for scan, connect and audio together (code 1); on
     * API 23 to 30 for coarse location, fine location and audio (code 10). Below API 23 nothing is
     * requested and no scan is started here.
     */
    private void requestPermissions2() {
        if (!hasBleFeature()){
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= 31) { // Android 12
                if ((ContextCompat.checkSelfPermission(this,"android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    restartScan();
                }
                // Runs after the block above: when scan permission was already held this follows
                // restartScan and asks for audio alone (code 3); when scan was just requested, the
                // check still sees it missing and this is skipped.
                if (ContextCompat.checkSelfPermission(this,"android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                }
            } else {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION
                            ,Manifest.permission.ACCESS_FINE_LOCATION
                            ,Manifest.permission.RECORD_AUDIO}, 10);
                } else {
                    restartScan();
                }
            }
        }
    }

    /**
     * Runs from onCreate. When the adapter is off, the system enable screen is launched (code 2)
     * but setup continues without waiting for the answer; the manager is built only when the
     * device supports LE, and the permission check runs at the end either way.
     */
    private void initBle() {
        if (!hasBleFeature()){
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
        if (HealthUtils.hasBluetoothLe(this)) {
            bleManager = new BleDeviceManager(this, mainHandler);
            bleManager.setScanListener(this);

            // Service broadcasts reach bleReceiver through the manager's registration; onDestroy
            // unregisters it the same way.
            bleManager.registerReceiver(bleReceiver);
            bleManager.setServiceListener(new BleDeviceManager.BleServiceListener() {
                @Override
                public void onBleServiceReady(BluetoothLeService bleService) {
                    BleActivity.this.bleService = bleService;
                }
            });

            bleManager.setCloseListener(new BleDeviceManager.CloseListener() {
                @Override
                public void close() {
                    // When the manager reports a close, the status shows Bluetooth as not open
                    // (11).
                    updateStatus(null, 11);
                }
            });
        } else {
            Logger.log("---------------------设备上不支持蓝牙");
        }
        requestPermissions2();
    }

    /**
     * Adds accepted devices to the dialog list; scanRecord is not used here, and nothing happens
     * before showScanDialog first creates the dialog.
     */
    protected void notifyDeviceFound(BluetoothDevice device,byte[] scanRecord) {
        if (acceptDevice(device)) {
            if (scanDialog != null){
                scanDialog.addDevice(device);
            }
        }
    }

    private void handleScanResult(BluetoothDevice device,byte[] data) {
        // A target-name match becomes the current device and its bytes go straight to the parser
        // and listener, without any connection being made.
        connectedDevice = device;
        dispatchBleData(device,data);
    }

    private void dispatchBleData(BluetoothDevice device, byte[] data) {
        // Both hooks are optional; a subclass may supply either one or both, and each gets the
        // same device and bytes.
        if (getDataParser() != null) {
            getDataParser().parseData(device, data);
        }
        if (getDataListener() != null) {
            getDataListener().onDeviceFound(device, data);
        }
    }

    private void handleAdvertisement(BluetoothDevice device, byte[] scanRecord) {
        Logger.log("原始广播数据---->" + Arrays.toString(scanRecord));
        // Connects automatically only when the advertiser's address equals the target address and
        // the scan dialog is closed; with the dialog open the user picks from the list instead.
        if (!scanDialogShown && TextUtils.equals(getTargetAddress(), device.getAddress())) {
            connectDevice(device);
        } else {
            notifyDeviceFound(device, scanRecord);
        }
    }

    public void sendInitCommand(byte cmdId, byte mode) {
        // Builds the init command with initCmd and writes it to connectedDevice; an id of -9 is
        // also logged as getVersion, which updateStatus sends with mode 0 when notifications are
        // ready.
        sendCommand(AicareBleConfig.initCmd(cmdId, null, mode));
        if (cmdId == -9) {
            Logger.debug(tag, "getVersion");
        }
    }

    /**
     * Maps a status code to text and side effects: 15 connected (also tells the dialog), 18
     * connecting, 16 interrupted, 13 and 17 searching, 11 and 12 Bluetooth not open (12 also
     * dismisses the dialog), and 19 sends the -9 init command. Codes 19, 20 and any other code
     * without text leave str empty, so a status view is cleared. Example: a connected broadcast
     * calls updateStatus(addr, 15), which calls onConnectSuccess on the dialog and shows the
     * connected string.
     */
    protected void updateStatus(String address, int status) {
        String str = "";
        switch (status) {
            case 15:
                dismissScanDialog();
                str = getString(R.string.device_connected);
                break;

            case 18:
                str = getString(R.string.device_connecting);
                break;

            case 16:
                str = getString(R.string.device_connection_interrupted);
                Logger.log("-----------------------蓝牙断开连接 " + address);
                break;

            case 19:
                sendInitCommand((byte) -9, (byte) 0);
                break;

            case 13:
            case 17:
                str = getString(R.string.searching_device);
                break;

            case 11:
                str = getString(R.string.device_ble_no_open);
                break;

            case 12:
                dismissBluetoothDialog();
                Logger.log("-----------------------手机关闭蓝牙");
                str = getString(R.string.device_ble_no_open);
                break;
            default:
                break;
        }
        Logger.log("当前状态---->" + str);
        if (getStatusView() != null) {
            getStatusView().setText(str);
        }
    }

    public void showScanDialog() {
        // With Bluetooth off, this only asks the manager to enable it and shows nothing.
        if (!isBleReady()) {
            bleManager.enableBluetooth();
            return;
        }

        // Subclasses that return true from isScanRequired get a scan started here instead of the
        // dialog.
        if (isScanRequired()) {
            startScan2();
            return;
        }
        // The dialog and its listeners are built once and reused on later calls.
        if (scanDialog == null) {
            scanDialog = new ScanDialog(activity);
            scanDialog.setThemeColor(R.color.green_bg1);
            scanDialog.setOutsideCancelable(false);
            scanDialog.setOnScanCancelListener(new ScanDialog.OnScanCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling turns scanning off unless the current device is a medical scale.
                    if (!HealthUtils.isMedicalScaleDevice(connectedDevice)) {
                        scanDevices(false);
                    }
                }
            });

            scanDialog.setOnDeviceClickListener(new ScanDialog.OnDeviceClickListener() {
                @Override
                public void onDeviceClick(BluetoothDevice device) {
                    Logger.info(tag, "点击连接设备--->" + device.toString());
                    connectDevice(device);
                }
            });

            scanDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the flag lets handleAdvertisement connect to the target address
                    // automatically again.
                    scanDialogShown = false;
                }
            });
        }
        scanDialog.showDialog();
        scanDialogShown = true;
    }

    /**
     * Returning true makes showScanDialog start a scan instead of showing the dialog.
     */
    protected boolean isScanRequired() {
        return false;
    }

    protected void dismissScanDialog() {
        if (scanDialog != null) {
            scanDialog.onConnectSuccess();
        }
    }

    /**
     * Receives the service's broadcasts, each carrying the device address in the address extra.
     * Data broadcasts go to onBleData when an address is present and, in data mode 1000, also to
     * the parser and listener; connected and disconnected broadcasts update the flags, scanning
     * and status text.
     */
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final String addr = intent.getStringExtra("address");

            if ("JUMPER_ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                bleManager.displayGattServices();
            } else if ("JUMPER_ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent.getExtras().getByteArray("data"); //received response data
                if (data != null) {
                    Log.e(tag, addr + "----------------" + HexUtils.toHexString(data));
                    // In mode 1000 the same bytes also reach the parser and listener, but only
                    // once a device has been picked, since they are dispatched for
                    // connectedDevice.
                    if (getDataMode() == 1000) {
                        if (null != connectedDevice) {
                            dispatchBleData(connectedDevice, data);
                        }
                    }
                    if (addr != null) {
                        onBleData(data, addr);
                    }
                }
            } else if ("JUMPER_ACTION_GATT_CONNECTED".equals(action)) {
                Logger.log("-----------------------连接到蓝牙");
                updateStatus(addr, 15);
                connected = true;
                // Scanning stops once connected. connected is set before onConnected, and
                // nonMedical is reset only after it, so the subclass still reads the value
                // connectDevice set.
                scanDevices(false);
                onConnected();
                //重连上蓝牙,还原状态
                nonMedical = false;
            } else if ("JUMPER_ACTION_GATT_DISCONNECTED".equals(action)) {
                Logger.log("-----------------------蓝牙断开");
                nonMedical = false;
                connected = false;
                // Scanning resumes and the dialog is shown again, then the status shows the
                // interrupted text.
                restartScan();
                showScanDialog();//蓝牙断开连接后弹出扫描框
                updateStatus(addr, 16);
            } else if ("JUMPER_ACTION_GATT_CLOSE_BLE".equals(action)) {
                // A close request from the service removes this activity through AppTools and ends
                // handling here.
                AppTools.getInstance().removeActivity(activity);
                return;
            } else if ("JUMPER_ACTION_GATT_NOTIFY_SUCCESS".equals(action)) {
                Logger.log("-----------------------写入据到蓝牙");
                // Status 19 sends the init command once notification setup has succeeded.
                updateStatus(addr, 19);
            } else if ("mainactivity.UPDATE_UNIT".equals(action)) {
                // Status 20 has no case in updateStatus, so it only clears the status text.
                updateStatus(addr, 20);
            }
        }
    };

    /**
     * 重启扫描
     */
    public void restartScan() {
        // Without a ready adapter, the manager is asked to enable Bluetooth and no scan starts;
        // the adapter-on broadcast later calls this method again.
        if (!isBleReady()) {
            if (bleManager != null) {
                bleManager.enableBluetooth();
            }
            return;
        }
        // The dialog opens when there is no target at all, or when a target name is set but name
        // filtering is off; a scan starts in every case. Example: name and address both null opens
        // the dialog, while name set with filtering on, or only an address set, scans without it.
        if (TextUtils.isEmpty(getTargetName()) && TextUtils.isEmpty(getTargetAddress())
                || !TextUtils.isEmpty(getTargetName()) && !isNameFilterEnabled()) {
            showScanDialog();
        }
        startScan2();
    }

    public void startScan2() {
        logMessage("开始扫描");
        // The scan starts 200 ms later on the main thread, and each call queues its own start.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanDevices(true);
            }
        }, 200L);
    }

    public void logMessage(String text) {
        Log.e("huan", "--------------------" + text);
    }
    /**
     * Turns scanning on or off through the manager; the searching status (17) is shown only when
     * starting and while no device has been picked.
     */
    protected void scanDevices(boolean exec) {
        if (connectedDevice == null) {
            if (exec) {
                updateStatus(null, 17);
            }
        }

        if (bleManager != null) {
            bleManager.setScanning(exec);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        stateReceiver = new BluetoothStateReceiver();
        // Unregistered in onDestroy.
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        initBle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);

        // Teardown order: stop the service broadcasts, stop scanning, unbind the service, drop
        // scan results, then release the manager so isBleReady and the null checks treat BLE as
        // gone.
        if (bleManager != null) {
            bleManager.unregisterReceiver(bleReceiver);
            bleManager.setScanning(false);
            bleManager.unbindBleService();
            bleManager.clearScannedDevices();
            bleManager = null;
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Devices without a name are ignored entirely, both for the list and for target matching.
        if (TextUtils.isEmpty(device.getName()))return;
        Log.e("scanLeDeviceShow",""+device.getName());
        // Each named device is offered to the dialog first, then checked against the target name
        // or target address.
        notifyDeviceFound(device,scanRecord);
        if (TextUtils.equals(device.getName(), getTargetName()) && isNameFilterEnabled()) {
            handleScanResult(device,scanRecord);
        } else {
            handleAdvertisement(device,scanRecord);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the combined requests (1 on API 31 and above, 10 below) start scanning, and only
        // when the first two permissions were granted; audio is not required here, and the
        // audio-only request (3) is not handled.
        if ((requestCode == 1 || requestCode == 10) && grantResults.length > 1){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1]  == PackageManager.PERMISSION_GRANTED){
                startScan2();
            }
        }
    }

    @Override
    public void onScanResult2(int callbackType, ScanResult result){
        // Results without a scan record, device or name are dropped. Named devices are offered to
        // the dialog, then target-name matches are parsed directly, and records whose hex starts
        // with 10ffc0 are dispatched from their manufacturer-specific data before being handled as
        // ordinary advertisements.
        ScanRecord scanRecord = result.getScanRecord();
        BluetoothDevice device = result.getDevice();
        if (scanRecord == null) return;
        if (device == null) return;
        if (TextUtils.isEmpty(result.getDevice().getName()))return;
        notifyDeviceFound(device,scanRecord.getBytes());

        String rawData = HexUtils.toHexString(scanRecord.getBytes());
        Logger.log("rawData-------->" + device.getName());
        Logger.log("rawData-------->" + device.getAddress());
        Logger.log("rawData-------->" + rawData);
        if (TextUtils.equals(device.getName(), getTargetName()) && isNameFilterEnabled()) {
            handleScanResult(device, scanRecord.getBytes());
        } else if (rawData.startsWith("10ffc0")) { // Advertisement data
            SparseArray tArray = scanRecord.getManufacturerSpecificData();
            if (tArray != null && tArray.size() > 0) {
                try {
                    int key = tArray.keyAt(0);
                    // Hex characters 6 and 7 are the record's fourth byte, passed to the parser as
                    // a flag.
                    String flag = rawData.substring(6, 8);
                    byte[] broadData = (byte[]) tArray.get(key);
                    // Only the first manufacturer entry's payload is dispatched, not the whole
                    // record, however many entries there are.
                    handleScanResult(device,broadData);
                    if (getDataParser() != null) {
                        Log.e("rawData123","rawData "+HexUtils.toHexString(broadData));
                        getDataParser().parseBroadcast(device,broadData,"10ffc0",flag);
                        Logger.log("parseBleData-------->" + device.getAddress());
                    }
                } catch (Exception e) {
                    // A failure while reading the entry is printed, and the advertisement is still
                    // handled below.
                    e.printStackTrace();
                }
            }
            handleAdvertisement(device, scanRecord.getBytes());
        }else{
            handleAdvertisement(device, scanRecord.getBytes());
        }
    }

    protected void sendCommand(byte[] cmd) {
        // Writes only when a manager exists and a device is current; otherwise the command is
        // dropped without notice.
        if (bleManager != null && connectedDevice != null) {
            bleManager.writeData(connectedDevice.getAddress(), cmd);
        }
    }


    protected boolean sendCommandTo(String addr, String cmd) {
        boolean result = false;
        // Writes a string command to the given address and returns the manager's result; false
        // when there is no manager or no address.
        if (bleManager != null && addr != null) {
            Log.e("huan", "-----------------指令 " + cmd);
            result = bleManager.writeString(addr, cmd);
        }
        return result;
    }

    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the fully on and fully off states are handled; any other state, such as turning
            // on, returns before restartScan.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            String address = null;
            switch (state) {
                case BluetoothAdapter.STATE_ON:// 表示蓝牙适配器已打开 安卓手机的蓝牙打开
                    if (bleManager != null) {
                        // Both states ask the manager to scan again before updating the status: 13
                        // shows searching, while 12 shows not open and dismisses the dialog, after
                        // which restartScan only asks to enable Bluetooth because the adapter is
                        // not ready.
                        bleManager.scanAgain();
                    }
                    updateStatus(address, 13);
                    break;
                case BluetoothAdapter.STATE_OFF:// 表示蓝牙适配器已关闭
                    if (bleManager != null) {
                        bleManager.scanAgain();
                    }
                    updateStatus(address, 12);
                    break;
                default:
                    return;
            }
            //如果又重新要连接设备,重新扫描设备
            restartScan();
        }
    }
}
