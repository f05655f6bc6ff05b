/*
 * Runs Bluetooth LE scanning, connection and characteristic lookup for one Activity, using a bound
 * BluetoothLeService. Scanning runs as a repeating scanRunnable on the given Handler. It fills
 * scannedDevices from either the API 21+ scanner or the legacy LeScan callback, and passes each
 * result to scanListener. connectDevice takes per-device UUIDs from DeviceUuids, binds the service
 * on first use and then asks it to connect. Once the gatt exists, displayGattServices stores the
 * read and write characteristics in per-address maps and turns on notifications. writeData and
 * writeString look the characteristics up by address and start a connection when none are resolved
 * yet; disconnect clears all three maps for an address.
 */
package com.daltalix.jumper_health.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.DeviceModelMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.daltalix.playback.Logger;

public class BleDeviceManager {

    public interface BleServiceListener {
        void onBleServiceReady(BluetoothLeService service);
    }

    private Activity activity;
    private Handler handler;
    /**
     * Set when the bound service connects and cleared in onServiceDisconnected; connecting,
     * writing and gatt lookup all go through it.
     */
    public BluetoothLeService service;
    /**
     * The device most recently passed to connectDevice; resolveCharacteristics, getGatt and
     * getReadCharacteristic act on this single device, not on every connected one.
     */
    private BluetoothDevice device;

    private BleServiceConnection bindConnection;
    private boolean bound;
    private BleServiceListener serviceListener;

    /**
     * These three defaults are overwritten from DeviceUuids before any read, in connectDevice and
     * in resolveCharacteristics.
     */
    private String serviceUuid = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private String readUuid = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    private String writeUuid = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";

    /**
     * Fixed UUIDs used only when DeviceModelMatcher reports JPD-BFS711; they replace the
     * name-based ones.
     */
    private static final UUID jumperServiceUuid = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID jumperReadUuid = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID jumperWriteUuid = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");

    private boolean scanning;
    /**
     * Keyed by MAC address, so repeated advertisements from one device keep a single entry; each
     * scan cycle empties it, and so does clearScannedDevices.
     */
    public Map<String, BluetoothDevice> scannedDevices = new HashMap<>();
    /**
     * Milliseconds between restarts of the API 21+ scan; the legacy path uses a fixed 6000
     * instead.
     */
    private int scanPeriod = 5 * 1000;
    /**
     * Created once by showBluetoothDialog and shown again on later calls.
     */
    private AlertDialog dialog;
    private final BluetoothAdapter bluetoothAdapter;

    @SuppressLint("NewApi")
    public BleDeviceManager(Activity act, Handler han) {
        activity = act;
        handler = han;
        final BluetoothManager bluetoothManager =
                (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

    }

    public void setServiceListener(BleServiceListener l) {
        serviceListener = l;
    }

    public void setScanListener(ScanListener l) {
        scanListener = l;
    }

    /**
     * The positive button opens the system Bluetooth settings and the negative one calls
     * closeListener if set. Because the dialog is not cancelable, the user must pick one of the
     * two buttons.
     */
    private void showBluetoothDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.hint_ble_open_content));
            builder.setPositiveButton(activity.getString(R.string.hint_ble_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                    activity.startActivity(intent);
                }
            });
            builder.setNegativeButton(activity.getString(R.string.hint_ble_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (closeListener != null) {
                        closeListener.close();
                    }
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        }
        dialog.show();
    }

    public void enableBluetooth() {
        // The dialog is shown 100 ms later through the handler, not during this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBluetoothDialog();
            }
        }, 100);

    }
    /**
     * Receives every scan result. It must be set before scanning starts, because both scan
     * callbacks call it directly.
     */
    public ScanListener scanListener;

    public interface ScanListener {
        void onScanResult2(int callbackType, ScanResult result);
        void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord);
    }
    /**
     * Batch results and failures only go to the base class, so a failed scan reaches no listener.
     * Each single result is stored by address first and then forwarded.
     */
    @TargetApi(21)
    ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            if (!scannedDevices.containsKey(device.getAddress())) {
                scannedDevices.put(device.getAddress(), device);
            }
            int rssi = result.getRssi();  // 信号强度
            byte[] scanRecord = result.getScanRecord().getBytes();
            Logger.debug("----------------------Scan扫到： " + device.getName());
            scanListener.onScanResult2(callbackType, result);

        }
    };

    /**
     * One scan cycle clears the device map, starts the scanner and re-posts itself. The cycle
     * repeats every scanPeriod ms, or 6000 ms on older APIs, until stopScan3 or scanAgain removes
     * it from the handler. An exception before the re-post is only logged, and it ends the cycle.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                scannedDevices.clear();
                int v = Build.VERSION.SDK_INT;
                if (v >= 21) {
                    bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
                    handler.postDelayed(this, scanPeriod);
                } else {
                    bluetoothAdapter.startLeScan(legacyScanCallback);
                    handler.postDelayed(scanRunnable, 6000);
                }

                Logger.info("开始蓝牙扫描" + v);
            }catch (Exception e){
                Logger.info("蓝牙扫描失败");
            }
        }
    };

    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback legacyScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.e("huan","----------------------LeScan扫到： " + device.getName());
            scanListener.onLeScan(device, rssi, scanRecord);
            if (!scannedDevices.containsKey(device.getAddress())) {
                scannedDevices.put(device.getAddress(), device);
            }

        }
    };


    /**
     * Stopping first removes any pending cycle, so only one cycle stays scheduled; the new one
     * runs when the handler reaches it.
     */
    private void startScan4() {
        stopScan3();
        handler.post(scanRunnable);

    }

    /**
     * Stops the scanner that matches the API level and cancels the next scheduled cycle; the
     * scanning flag is left as it is.
     */
    private void stopScan3() {
        int v = Build.VERSION.SDK_INT;
        if (v >= 21) {
            if (bluetoothAdapter.getBluetoothLeScanner() != null)
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        } else {
            if (legacyScanCallback != null)
                bluetoothAdapter.stopLeScan(legacyScanCallback);
        }
        Logger.info("停止蓝牙扫描" + v);
        handler.removeCallbacks(scanRunnable);
    }

    public BluetoothDevice findConnectedDevice(String address) {
        return connectedDevices.get(address);
    }

    /**
     * The UUIDs are chosen from the device name. If the service is already bound it connects at
     * once. Otherwise it binds the service, and onServiceConnected connects once binding
     * completes.
     */
    public void connectDevice(BluetoothDevice bd) {
        device = bd;
        serviceUuid = DeviceUuids.getServiceUuid(device);
        readUuid = DeviceUuids.getReadUuid(device);
        writeUuid = DeviceUuids.getWriteUuid(device);
        Logger.debug("----------------------serviceUUid = " + serviceUuid);
        Logger.debug("----------------------readUUid = " + readUuid);
        Logger.debug("----------------------writeUUid = " + writeUuid);
        if (service != null) {
            connectCurrentDevice();
            Logger.debug("----------------------connectDevice = ");
        } else {
            Intent intent = new Intent(activity, BluetoothLeService.class);//绑定蓝牙服务
            bindConnection = new BleServiceConnection(device.getAddress());
            bound = activity.bindService(intent, bindConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * An address already in connectedDevices is skipped, so repeat calls do not reconnect it until
     * disconnect removes it. The address is added before connect is called, so it stays listed
     * whatever the connect result.
     */
    private void connectCurrentDevice() {
        if (!connectedDevices.containsKey(device.getAddress())) {
            connectedDevices.put(device.getAddress(), device);
            Logger.debug("正在连接蓝牙-----------  " + device.getName());
            service.connect(device.getAddress());
        }
    }


    public class BleServiceConnection implements ServiceConnection {

        public BleServiceConnection(String address) {

        }

        /**
         * If initialize returns false, the method returns early: the listener is not told and no
         * connection is made.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((BluetoothLeService.LocalBinder) binder).getService();
            if (!service.initialize()) {
                return;
            } else {
                if (serviceListener != null) {
                    serviceListener.onBleServiceReady(service);
                }

                Logger.debug("------------------MyServiceConnection");
            }
            connectCurrentDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the field null, the next connectDevice binds the service again.
            service = null;
        }
    }

    /**
     * The bound flag keeps a repeated call from unbinding a second time.
     */
    public void unbindBleService() {
        if (bound) {
            activity.unbindService(bindConnection);
            bound = false;
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }

    }

    /**
     * A null receiver is ignored; each call registers with a newly built filter from
     * BleActionFilters.
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            activity.registerReceiver(receiver, BleActionFilters.getInstance().createIntentFilter());
        }
    }
    /**
     * The bytes are sent only when the address is connected and its write characteristic has been
     * resolved. Otherwise, if the last scan saw the address, it starts a connection and the bytes
     * are not sent. Device kinds whose write UUID is null never get a write characteristic, so
     * they always take that path.
     */
    public void writeData(String address, byte[] data) {
        BluetoothDevice device = findConnectedDevice(address);
        BluetoothGattCharacteristic writeChara = getWriteCharacteristic(device);
        if (device != null && writeChara != null) {
            boolean success = service.writeCharacteristic(device.getAddress(),
                    writeChara, data);
            Logger.verbose(address + "  " + HexUtils.toHexString(data) + "-----写入成功?：" + success);
        } else {
            if (scannedDevices.containsKey(address)) {
                BluetoothDevice device1 = scannedDevices.get(address);
                if (device1 != null) {
                    connectDevice(device1);
                }
            }
        }
    }

    /**
     * Follows the same path as writeData but sends the string's bytes in the platform default
     * charset. It returns false whenever it only started a connection.
     */
    public boolean writeString(String address,String data2) {
        boolean success;
        BluetoothDevice device = findConnectedDevice(address);
        BluetoothGattCharacteristic writeChara = getWriteCharacteristic(device);
        if (device != null && writeChara != null) {
            byte[] data = data2.getBytes();
            success = service.writeCharacteristic(device.getAddress(),
                    writeChara, data);
            Logger.verbose(address + "  " + data2 + "-----写入成功?：" + success);
        } else {
            success = false;
            if (scannedDevices.containsKey(address)) {
                BluetoothDevice device1 = scannedDevices.get(address);
                if (device1 != null) {
                    connectDevice(device1);
                }
            }
        }
        return success;
    }
    /**
     * The scanning flag stays true here, so setScanning(true) returns early until
     * setScanning(false) or scanAgain resets it.
     */
    public void clearScannedDevices() {
        scannedDevices.clear();
        stopScan3();
    }

    /**
     * Works only once the service's gatt map has an entry for the current device's address; until
     * then it does nothing.
     */
    public void displayGattServices() {
        Logger.debug("displayGattService----" + getGatt());
        if (getGatt() != null) {
            resolveCharacteristics(getGatt());
        }
    }

    /**
     * The service and characteristic UUID lists, with the device name, go to DeviceModelMatcher.
     * For JPD-BFS711 the fixed jumper UUIDs are used directly. For any other model, each
     * discovered service is compared with serviceUuid and its characteristics with readUuid and
     * writeUuid.
     */
    private void resolveCharacteristics(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null) {
            return;
        }
        serviceUuid = DeviceUuids.getServiceUuid(device);
        readUuid = DeviceUuids.getReadUuid(device);
        writeUuid = DeviceUuids.getWriteUuid(device);
        Logger.debug("displayGattServices:serviceUUid" + serviceUuid);
        Logger.debug("displayGattServices:readUUid" + readUuid);
        Logger.debug("displayGattServices:writeUUid" + writeUuid);
        // Loops through available GATT Services.
        List<String> listServiceUUID = new ArrayList<String>();
        List<String> listNotifyUUID = new ArrayList<String>();

        for (BluetoothGattService serviceDiscovered : gattServices) {
            String uuid = serviceDiscovered.getUuid().toString();

            listServiceUUID.add(uuid);
            List<BluetoothGattCharacteristic> gattCharacteristics = serviceDiscovered.getCharacteristics();
            for (final BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                listNotifyUUID.add(characteristic.getUuid().toString());
            }
        }

        Logger.info("listServiceUUID" + listServiceUUID.toString());
        Logger.info("listNotifyUUID" + listNotifyUUID.toString());
        String deviceType = DeviceModelMatcher.matchDeviceModel(listServiceUUID, listNotifyUUID, device.getName());
        Logger.debug("deviceType----->" + deviceType);
        if (deviceType.equals("JPD-BFS711") ) {
            BluetoothGattService gattService = gatt.getService(jumperServiceUuid);
            // Both maps are keyed by address, so each connected device keeps its own read and
            // write pair.
            readCharacteristics.put(device.getAddress(), gattService.getCharacteristic(jumperReadUuid));
            writeCharacteristics.put(device.getAddress(), gattService.getCharacteristic(jumperWriteUuid));
        } else {
            // Match the read and write characteristics of the device's service by UUID.
        for (BluetoothGattService gattService : gattServices) {
            String uuid = gattService.getUuid().toString();
            // Service UUIDs are compared case-sensitively with the lower-case text UUID.toString
            // gives, while characteristic UUIDs are compared ignoring case.
            if (TextUtils.equals(serviceUuid, uuid)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String characterUuid = gattCharacteristic.getUuid().toString();
                    // A null readUuid or writeUuid skips that role, so read-only devices store no
                    // write characteristic.
                    if (readUuid != null && characterUuid.equalsIgnoreCase(readUuid)) {
                        readCharacteristics.put(device.getAddress(), gattCharacteristic);
                    }
                    if (writeUuid != null && characterUuid.equalsIgnoreCase(writeUuid)) {
                        writeCharacteristics.put(device.getAddress(), gattCharacteristic);
                    }
                }
            }
        }
        }

        // Notifications are turned on last, for the read characteristic stored for the current
        // device.
        service.setCharacteristicNotification(getReadCharacteristic(), true);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private CloseListener closeListener;

    public interface CloseListener {
        void close();
    }

    /**
     * All three maps are keyed by device address, and disconnect removes the address from each.
     */
    public Map<String, BluetoothGattCharacteristic> writeCharacteristics = new HashMap<>();
    public Map<String, BluetoothGattCharacteristic> readCharacteristics = new HashMap<>();
    public Map<String, BluetoothDevice> connectedDevices = new HashMap<>();

    private BluetoothGattCharacteristic getWriteCharacteristic(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        return writeCharacteristics.get(device.getAddress());
    }

    /**
     * Returns null when no service is bound, the service has no map, or the map has no entry for
     * the current device's address.
     */
    private BluetoothGatt getGatt() {
        if (service == null) {
            return null;
        } else {
            if (service.getGattMap() == null) {
                return null;
            } else {
                return (BluetoothGatt) service.getGattMap().get(device.getAddress());
            }
        }
    }

    private BluetoothGattCharacteristic getReadCharacteristic() {

        return readCharacteristics.get(device.getAddress());
    }


    /**
     * Disconnects a single device, chosen by HashMap iteration order, so it need not be the first
     * one connected.
     */
    public void disconnectFirstDevice() {
        if (connectedDevices.size() > 0) {
            for (String address : connectedDevices.keySet()) {
                disconnect(address);
                break;
            }
        }
    }

    /**
     * Local state is cleared before the service is told, so later writes to this address find no
     * characteristic and connectCurrentDevice will connect it again.
     */
    public void disconnect(String address) {
        if (writeCharacteristics.containsKey(address)) {
            writeCharacteristics.remove(address);
        }
        if (readCharacteristics.containsKey(address)) {
            readCharacteristics.remove(address);
        }
        if (connectedDevices.containsKey(address)) {
            connectedDevices.remove(address);
        }
        if (service != null) {
            service.disconnect(address);
        }
    }

    /**
     * Repeating the current state does nothing; only a change starts or stops the scan.
     */
    public void setScanning(boolean state) {
        if (state) {
            if (scanning)
                return;
            scanning = true;
            startScan4();
        } else {
            if (!scanning)
                return;
            scanning = false;
            stopScan3();
        }
    }

    /**
     * Forgets the running scan (Bluetooth was switched), so that the next setScanning(true) starts afresh.
     */
    public void scanAgain() {
        // Only the pending cycle is removed; a scanner that was already started is not stopped
        // here.
        scanning = false;
        handler.removeCallbacks(scanRunnable);
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
