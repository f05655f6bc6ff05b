/*
 * Tests the weight screen with two scale kinds and with the server. In the first, a broadcast
 * scale's locked weight is read straight from its advertisement. In the second, a bound GATT
 * scale's result frame arrives as a JUMPER_ACTION_DATA_AVAILABLE broadcast after the screen
 * connects through BluetoothLeService. signIn logs in user 7 offline with sex, age and height set
 * for the body metrics, and open() starts the screen, so any binding must be set up before open().
 * The online test adds an upload, a same-day replacement and the record list.
 */
package com.daltalix.jumper_health.activity.monitor.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.record.WeightListActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.AicareBleConfig;
import com.daltalix.jumper_health.ble.BluetoothLeService;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightScaleTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(), so it is null until a test calls it.
     */
    private WeightMonitorActivity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.id = 7;
        // Height 165 cm is what the BMI checks rest on.
        user.sex = 2;
        user.age = 30;
        user.height = 165;
        AppTools.getInstance().saveLogin(user);
        // Offline by default. Only the online test reports a connected network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    private void open() {
        ActivityNavigator.openWeightMonitor(Robolectric.buildActivity(Activity.class).setup().get());
        screen = Robolectric.buildActivity(WeightMonitorActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call returns the device for the same ADDRESS with the given name, so the scan path sees
     * whichever scale a test names.
     */
    private static BluetoothDevice device(String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        return device;
    }

    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) data[i] = (byte) values[i];
        return data;
    }

    /**
     * Reads the value of the second child in the screen's item list. The GATT test expects the
     * body-fat rate there, so this depends on the item order.
     */
    private String bodyFatRateShown() {
        ViewGroup items = screen.findViewById(R.id.mRecyclerView);
        return ((TextView) items.getChildAt(1).findViewById(R.id.tvValue)).getText().toString();
    }

    private void weighOnBroadcastScale() {
        open();
        advertLockedWeight();
    }

    /**
     * In the advert, 0x02BC is 700, giving 70.0 kg, and 0x1388 is 5000, which at x0.1 gives 500.
     * The record is parsed through the hidden ScanRecord.parseFromBytes.
     */
    private void advertLockedWeight() {
        // AD: len 0x10, type FF, company C0 01, weight 02BC (70.0 kg), impedance 1388 (x0.1), product, flags locked, MAC
        byte[] record = bytes(0x10, 0xFF, 0xC0, 0x01, 0x02, 0xBC, 0x13, 0x88, 0x00, 0x01, 0x01,
                0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0xFF);
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, record));
        // The device named "Scale" at RSSI -50 takes the screen's scan-result path.
        screen.onScanResult2(0, new ScanResult(device("Scale"), scanRecord, -50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastScaleWeightIsSavedOffline() {
        weighOnBroadcastScale();

        assertEquals(screen.getString(R.string.weight_complete_weighing),
                ((TextView) screen.findViewById(R.id.tvBleState)).getText().toString());
        // Offline, the saved weighing is found through getWeightsByIdZero.
        List<WeightInfo> saved = HealthRepository.getInstance().getWeightsByIdZero();
        assertEquals(1, saved.size());
        assertEquals(70.0f, saved.get(0).weightValue, 0.01f);
        assertEquals(7, saved.get(0).userId);
        // BMI is 70 / (1.65 × 1.65) = 70 / 2.7225 ≈ 25.7, which is why it must fall between 25 and
        // 26.
        assertTrue(saved.get(0).bmi > 25 && saved.get(0).bmi < 26);
    }

    @Test
    public void gattScaleBodyFatIsShownAndSaved() {
        // The scale is bound under the name SWAN before open(), so the screen expects that device
        // from the start.
        AppSettings.setBindBleDevice("SWAN", ADDRESS);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // bindService is made to return the binder of a real BluetoothLeService, which lets the
        // screen connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        open();
        screen.onLeScan(device("SWAN"), -50, new byte[0]); // the bound scale is seen and connected
        // Aicare frame: AC 02 (result) weight 02BC (70.0 kg) impedance 01F4 (500 ohm) CF, checksum
        app.sendBroadcast(new Intent("JUMPER_ACTION_DATA_AVAILABLE").putExtra("address", ADDRESS)
                .putExtra("data", bytes(0xAC, 0x02, 0x02, 0xBC, 0x01, 0xF4, 0xCF, 0x82)));
        shadowOf(Looper.getMainLooper()).idle();

        List<WeightInfo> saved = HealthRepository.getInstance().getWeightsByIdZero();
        assertEquals(1, saved.size());
        // A value above 5 shows that a body-fat rate was computed from the 70.0 kg and 500 ohm in
        // the frame.
        assertTrue(saved.get(0).getBfr() > 5);
        // The tolerance of 0.051 allows for the screen showing the rate at one decimal.
        assertEquals(saved.get(0).getBfr(), Float.parseFloat(bodyFatRateShown()), 0.051f);
    }

    @Test
    public void onlineWeighingReachesTheServerAndComesBackAsTheLatest() throws InterruptedException {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        UserInfo mum = Backend.register("scale@example.com", "secret1"); // born 1990-01-01: the server gives her age
        // The registered account becomes the active user, so the weighing is uploaded under its
        // id.
        AppTools.getInstance().switchUser(mum);
        weighOnBroadcastScale();

        TextView latest = screen.findViewById(R.id.tvHighValue);
        assertTrue(Backend.await(() -> "70.0kg".equals(latest.getText().toString()))); // from the server, after the save
        WeightInfo posted = Backend.server.records.weights.of(mum.id).get(0);
        assertEquals(70.0f, posted.weightValue, 0.01f);
        assertTrue(posted.bmi > 25 && posted.bmi < 26);
        // The server keeps the testTime of the local row.
        assertEquals(HealthRepository.getInstance().getWeights(false).get(0).testTime, posted.testTime);
        // The age is worked out from the birth year the server was given, then saved, so
        // calculateWeightInfoNew below sees the same age the server used.
        mum.age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        AppTools.getInstance().saveLogin(mum);
        assertEquals(AicareBleConfig.calculateWeightInfoNew(70.0f, 500f, "00").muscle, posted.muscle, 0.01f); // rests on her age

        // The 5 ms pause makes the second weighing's testTime strictly later than the first one's.
        Thread.sleep(5);
        advertLockedWeight(); // a later weighing of the day takes the first one's place
        Backend.settle();
        // One row with a later time shows that the second weighing replaced the first.
        assertEquals(1, Backend.server.records.weights.of(mum.id).size());
        assertTrue(Backend.server.records.weights.of(mum.id).get(0).testTime > posted.testTime);

        // The record list loads the server's rows. Since the first weighing was replaced, a single
        // entry is expected.
        ListView records = Robolectric.buildActivity(WeightListActivity_.class).setup().get().findViewById(R.id.mListView);
        Backend.settle();
        assertEquals(1, ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter().getCount()); // listed once
    }
}
