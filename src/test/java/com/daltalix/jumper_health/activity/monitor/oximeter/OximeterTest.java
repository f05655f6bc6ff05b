/*
 * Robolectric tests for the BLE oximeter screen, driven through the broadcasts it listens to.
 * Setup logs in, cuts the network, enables the BLE feature and adapter, grants connect permission,
 * and binds a real BluetoothLeService binder. It sets an SpO2 limit of 90, opens the screen and
 * picks a scanned "My Oximeter" from the list dialog. send wraps frame bytes into a broadcast
 * carrying ADDRESS and idles the main looper, so each frame is handled before the next line. The
 * tests cover averages and files on save, the low-SpO2 alarm and the upload to the Backend.
 */
package com.daltalix.jumper_health.activity.monitor.oximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.ble.BluetoothLeService;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.PrefsHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class OximeterTest {
    /**
     * Used both for the scanned device and as the address extra on every broadcast, so each frame
     * comes from the device picked in setup.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    private final Application app = RuntimeEnvironment.getApplication();
    private OximeterMonitorActivity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Before
    public void openOximeter() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        // The limit of 90 lies between the 88 and 95 readings used by the alarm test.
        PrefsHelper.putInt(app, "OXY_MIN_TEXT", 90); // limit set in SystemSettOximeter
        ActivityNavigator.openOximeter(Robolectric.buildActivity(Activity.class).setup().get());
        screen = Robolectric.buildActivity(OximeterMonitorActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the user searches and picks a plain "My Oximeter" from the scan list
        screen.findViewById(R.id.btnRight).performClick();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("My Oximeter");
        // The scan callback is called directly with RSSI -60 and an empty scan record.
        screen.onLeScan(device, -60, new byte[0]);
        // The list is the second child of the dialog content's first child; its row 0 is the
        // device just found.
        ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) list.getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action, int... frame) {
        byte[] data = new byte[frame.length];
        // Values above 127, such as 0x80, wrap to negative signed bytes, but the bits the device
        // would send are kept.
        for (int i = 0; i < frame.length; i++) data[i] = (byte) frame[i];
        app.sendBroadcast(new Intent(action).putExtra("address", ADDRESS).putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String read(String path) throws Exception {
        // trim drops any trailing whitespace or newline, so the stored JSON compares exactly.
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void measureThenSaveWritesFilesAndRow() throws Exception {
        send("JUMPER_ACTION_GATT_CONNECTED");
        screen.findViewById(R.id.tvStart).performClick();
        // An 0x80 frame starts the waveform animation but adds no reading; the averages below come
        // only from the two 0x81 frames.
        send("JUMPER_ACTION_DATA_AVAILABLE", 0x80, 40, 60, 80);
        assertTrue(((AnimationDrawable) screen.findViewById(R.id.imgMonitorGif).getBackground()).isRunning());
        // Bytes after 0x81 are pulse, SpO2 and PI in tenths, as the assertions show: 76, 96, 35
        // show as 76, 96 and 3.5.
        send("JUMPER_ACTION_DATA_AVAILABLE", 0x81, 72, 98, 25);
        send("JUMPER_ACTION_DATA_AVAILABLE", 0x81, 76, 96, 35);

        assertEquals("96", text(R.id.spo2Text));
        assertEquals("76", text(R.id.bmpText));
        assertEquals("3.5", text(R.id.piText));

        screen.findViewById(R.id.tvSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();

        OximeterInfo saved = HealthRepository.getInstance().getLatestOximeter();
        assertNotNull(saved);
        // Averages of the two readings: SpO2 (98+96)/2 = 97, pulse (72+76)/2 = 74, PI (2.5+3.5)/2
        // = 3.0.
        assertEquals(97, saved.averageOxygen);
        assertEquals(74, saved.averagePulse);
        assertEquals(3.0, saved.pi, 0.001);
        // Each file is a JSON array of the readings in arrival order.
        assertEquals("[98,96]", read(saved.oxygenPath));
        assertEquals("[72,76]", read(saved.pulsePath));
    }

    @Test
    public void spo2BelowTheSetLimitRaisesTheAlarmUntilItIsBackInRange() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // SpO2 88 is under the limit of 90: the value turns red and the audio mode switches to
        // in-communication, even though Start was never pressed.
        send("JUMPER_ACTION_DATA_AVAILABLE", 0x81, 72, 88, 25);
        int red = screen.getColor(R.color.app_color_red);
        assertEquals(red, ((TextView) screen.findViewById(R.id.spo2Text)).getCurrentTextColor());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        // 95 is back in range, so the value loses the red color.
        send("JUMPER_ACTION_DATA_AVAILABLE", 0x81, 72, 95, 25);
        assertFalse(red == ((TextView) screen.findViewById(R.id.spo2Text)).getCurrentTextColor());
    }

    @Test
    public void savedMeasurementReachesTheServer() throws Exception {
        measureThenSaveWritesFilesAndRow();
        // Waits until the local row has a nonzero id, which the test takes as the upload having
        // come back from the server.
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getLatestOximeter().id != 0));

        OximeterInfo local = HealthRepository.getInstance().getLatestOximeter();
        // Finds the server row for user 7 with the same id as the local row.
        OximeterInfo row = Backend.server.recordings.oxygen(7).stream().filter(r -> r.id == local.id).findFirst().get();
        assertEquals(local.testTime, row.testTime);
        assertEquals(97, row.averageOxygen);
        assertEquals(74, row.averagePulse);
        assertEquals("[98,96]", new String(Backend.server.file(local.oxygenFile)).trim());
        assertEquals("[72,76]", new String(Backend.server.file(local.pulseFile)).trim());
    }
}
