/*
 * Drives the temperature-stick screen under Robolectric by feeding it BLE advertisements built
 * from ADVERT, then checks what it shows, vibrates, stores and uploads. openStick runs before each
 * test: it logs in user 7, reports no network, declares BLE support, and opens the screen with the
 * intent ActivityNavigator produces. advertise turns the byte table into a ScanRecord, hands it to
 * the screen's scan callback and drains the main looper so posted work finishes before the
 * assertions. A DATE_CHANGED broadcast is what makes the screen store the day's readings. The
 * Backend server runs once per class, and each test ends by waiting for its pending replies.
 */
package com.daltalix.jumper_health.activity.monitor.thermometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.HealthUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import android.net.NetworkInfo;
import com.daltalix.jumper_health.Backend;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TemperatureStickTest {
    /**
     * Used as the scanned device's address and as the bound MAC. The tests that bind a different
     * MAC show that the screen ignores adverts whose address does not match the binding.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    // AD flags, then manufacturer data: HV SV batt seq t1=0E8E (37.26 °C) t2 t3 MAC
    private static final int[] ADVERT = {0x02, 0x01, 0x06, 0x11, 0xFF, 0x01, 0x02, 0x64, 0x07, 0x8E, 0x0E,
            0x00, 0x00, 0x00, 0x00, 0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0xFF};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can run pause, stop and destroy itself. screen is the live instance that
     * this controller built.
     */
    private ActivityController<TemperatureStickActivity_> controller;
    private TemperatureStickActivity screen;

    @Before
    public void openStick() {
        // User 7 is logged in so that stored readings carry a user id.
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        // A null active network means offline, so readings are only kept locally. The online test
        // replaces this with a connected network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The navigator needs a running activity to start from. The intent it fires is then taken
        // from the application shadow on the next line.
        ActivityNavigator.openTemperatureStick(Robolectric.buildActivity(Activity.class).setup().get());
        // setup() runs create, start and resume on the generated TemperatureStickActivity_ built
        // from the navigator's intent.
        controller = Robolectric.buildActivity(TemperatureStickActivity_.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = controller.get();
        // Drains work that was posted during startup, so each test starts from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void advertise(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("T2");
        byte[] record = new byte[ADVERT.length];
        // Java byte literals above 0x7F need casts, so the table is kept as ints and narrowed one
        // by one.
        for (int i = 0; i < record.length; i++) record[i] = (byte) ADVERT[i];
        // parseFromBytes is a hidden static method, so it is reached through reflection to get a
        // real parsed ScanRecord.
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, record));
        // The RSSI is -60 and the timestamp is 0.
        screen.onScanResult2(0, new ScanResult(device, scanRecord, -60, 0)); // the API 21+ scan path
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Traces one reading end to end. t1 0x0E8E is 3726 hundredths, or 37.26 °C, and it is expected
     * on screen at one decimal as 37.3. That is above the 37 °C low-fever limit, so the vibration
     * assertion holds. After the date change, one type-1 record averaging 37.3 is expected, with a
     * file that contains it.
     */
    @Test
    public void boundPatchReadingIsShownAndSavedOnDateChange() throws Exception {
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ; // the permission prompts
        // The click starts the scanner for a result. receiveResult then returns ADDRESS in the
        // "result" extra, which binds this patch.
        screen.findViewById(R.id.btnRight).performClick(); // the patch's QR code is scanned
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", ADDRESS));
        AppSettings.setLowFeverTemp(37f); // a fever reminder by vibration
        AppSettings.setVibrationRemindOn(true);
        advertise(ADDRESS);

        // The expected text is built with the same helpers the app uses, so it follows the user's
        // temperature unit.
        assertEquals(HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(37.3f)) + AppTools.getInstance().getTempUnit(),
                ((TextView) screen.findViewById(R.id.tvMaxValue)).getText().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // The date change is what triggers the save of the day's readings.
        app.sendBroadcast(new Intent("android.intent.action.DATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        List<TempertureInfo> saved = HealthRepository.getInstance().getTempertureHistory();
        assertEquals(1, saved.size());
        // Stick readings are stored with tempType 1.
        assertEquals(1, saved.get(0).tempType);
        assertEquals(37.3f, saved.get(0).averageValue, 0.001f);
        // tempPath names a local file, and the reading must appear in its text.
        assertTrue(new String(Files.readAllBytes(Paths.get(saved.get(0).tempPath))).contains("37.3"));
    }

    /**
     * The bound MAC differs from ADDRESS, so even after a date change nothing is shown and nothing
     * is stored.
     */
    @Test
    public void advertisementOfAnotherPatchIsIgnored() {
        AppSettings.setTempBleDeviceMac("11:22:33:44:55:66");
        advertise(ADDRESS);
        app.sendBroadcast(new Intent("android.intent.action.DATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", ((TextView) screen.findViewById(R.id.tvMaxValue)).getText().toString());
        assertTrue(HealthRepository.getInstance().getTempertureHistory().isEmpty());
    }

    /**
     * Leaves the screen right after a single advert. The test name states the rule that readings
     * left within ten seconds are not saved, and the assertion checks that the history stays
     * empty.
     */
    @Test
    public void readingsLeftWithinTenSecondsAreNotSaved() {
        AppSettings.setTempBleDeviceMac(ADDRESS);
        advertise(ADDRESS);
        screen.onBackPressed();
        // A full teardown runs any save-on-exit path before the history is checked.
        controller.pause().stop().destroy();

        assertTrue(HealthRepository.getInstance().getTempertureHistory().isEmpty());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * Waiting for replies after each test keeps a late server answer from landing in the next
     * test.
     */
    @After
    public void letRepliesLand() throws InterruptedException {
        Backend.settle();
    }

    @Test
    public void onlineTheDaysReadingsAreUploadedWithTheirFile() throws InterruptedException {
        // A connected mobile network is reported, so the screen uploads as well as saving.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        AppSettings.setTempBleDeviceMac(ADDRESS);
        advertise(ADDRESS);
        app.sendBroadcast(new Intent("android.intent.action.DATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();

        // A local id other than 0 shows that the server's reply has been written back to the row.
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getTempertureHistory().get(0).id != 0));
        TempertureInfo uploaded = HealthRepository.getInstance().getTempertureHistory().get(0); // the server's reply
        assertEquals(1, uploaded.tempType);
        assertEquals(37.3f, uploaded.averageValue, 0.001f);
        // tempFile names the uploaded file on the server, and its bytes must contain the reading.
        assertTrue(new String(Backend.server.file(uploaded.tempFile)).contains("37.3"));
    }
}
