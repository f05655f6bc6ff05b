/*
 * Robolectric tests for BluetoothLeService working with a BleActivity. Each test creates the
 * service, registers its binder so that the activity's bind reaches it, and builds a remote device
 * whose name selects the blood pressure UUIDs. A test then drives the shadow GATT: connecting,
 * discovering services or pushing a characteristic change. It checks either that the data reaches
 * the activity's onBleData on the main looper or that notifications are enabled and the init
 * command is written.
 */
package com.daltalix.jumper_health.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.AicareBleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothLeServiceTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";

    /**
     * Minimal screen that records the last frame and address passed to onBleData; it returns no
     * target address and data mode 0, so only the explicit connectDevice calls start a connection.
     */
    public static class MonitorActivity extends BleActivity {
        byte[] data;
        String address;

        @Override
        public void onBleData(byte[] responseData, String address) {
            this.data = responseData;
            this.address = address;
        }

        @Override
        public int getDataMode() {
            return 0;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public String getTargetAddress() {
            return null;
        }

        @Override
        public void initPage() {
        }
    }

    private BluetoothLeService service;
    private MonitorActivity activity;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppTools.init(app);
        // Connect and scan permissions plus the BLE system feature must be present, or the
        // service's checks would stop it before any GATT is opened.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The service is created directly and its binder is registered for bindService, so an
        // activity binding to BluetoothLeService receives this very instance.
        service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MonitorActivity.class).create().get();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("JPD-HA120"); // blood pressure: fff0 / notify fff1 / write fff2
    }

    /**
     * Expands a 16-bit id into the Bluetooth base UUID, e.g. "fff1" gives
     * 0000fff1-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid16(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    @Test
    public void characteristicChangeReachesOnBleData() {
        // connectDevice binds and connects asynchronously; idling the main looper lets the bind
        // complete, so the GATT is then found in the map under the device address.
        activity.connectDevice(device);
        shadowMainLooper().idle();
        BluetoothGatt gatt = service.getGattMap().get(ADDRESS);
        // Simulates the link coming up, as the device would report it.
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowMainLooper().idle();

        // live cuff pressure frame
        byte[] frame = {(byte) 0xFD, (byte) 0xFD, (byte) 0xFB, 0x00, 0x64, 0x0D, 0x0A};
        // The characteristic uses the notify UUID fff1, which the device name maps to the blood
        // pressure profile.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid16("fff1"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.setValue(frame);
        // Calls the service's GATT callback directly, as the stack would on an incoming
        // notification.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        // The frame is handed to the activity through the main thread, so the looper must run
        // before the assertions.
        shadowMainLooper().idle();

        assertArrayEquals(frame, activity.data);
        assertEquals(ADDRESS, activity.address);
    }

    @Test
    public void discoveredNotifyIsSwitchedOnThenTheInitCommandIsWritten() {
        // Builds the blood pressure profile: service fff0 holding notify fff1 with its 2902 client
        // configuration descriptor, and write fff2.
        BluetoothGattService gattService = new BluetoothGattService(uuid16("fff0"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid16("fff1"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(uuid16("2902"),
                BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(cccd);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid16("fff2"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        gattService.addCharacteristic(notify);
        gattService.addCharacteristic(write);

        activity.connectDevice(device);
        shadowMainLooper().idle();
        BluetoothGatt gatt = service.getGattMap().get(ADDRESS);
        // Registered before the connection is reported, so the discovery that follows the connect
        // finds this service.
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowMainLooper().idle();

        // Enabling notify on fff1 writes the standard enable value into its 2902 descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd.getValue());
        // After that the init command (command byte -9, no user, last argument 0) must be sent,
        // both as the GATT's latest write and as the value left on fff2.
        assertArrayEquals(AicareBleConfig.initCmd((byte) -9, null, (byte) 0), shadowOf(gatt).getLatestWrittenBytes());
        assertArrayEquals(AicareBleConfig.initCmd((byte) -9, null, (byte) 0), write.getValue());
    }
}
