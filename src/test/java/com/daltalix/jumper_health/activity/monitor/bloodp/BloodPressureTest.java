/*
 * Feeds blood-pressure frames to the blood-pressure screen as broadcasts and checks what it shows,
 * how it classifies a reading and what it stores in the local repository. Each test starts logged
 * in as user 7 with no active network and Bluetooth LE reported present. The screen is opened
 * through ActivityNavigator from a plain activity and built from the Intent that was started, and
 * frames are then sent through notify. Only the last test turns the network on, so its result also
 * goes to the test Backend and its week chart can be checked.
 */
package com.daltalix.jumper_health.activity.monitor.bloodp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;

    @Before
    public void openBloodPressureOffline() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        // A null active network means no connection, the offline case that the first four tests
        // check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The navigator only needs some activity to start from; the Intent it starts is then used
        // to build the real screen, so the screen gets the same extras the app would give it.
        ActivityNavigator.openBloodPressure(Robolectric.buildActivity(Activity.class).setup().get());
        screen = Robolectric.buildActivity(BloodPressureActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the work posted during setup before any frame is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each int is cast to a byte, so values above 127 keep their low eight bits and turn negative;
     * 150, for example, is stored as -106.
     */
    private void notify(int... frame) {
        byte[] data = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) data[i] = (byte) frame[i];
        // The frame goes out as a broadcast with the device address and the raw bytes as extras,
        // and the looper is idled so the screen handles it before the assertions.
        app.sendBroadcast(new Intent("JUMPER_ACTION_DATA_AVAILABLE")
                .putExtra("address", "AA:BB:CC:DD:EE:FF").putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void liveThenResultIsShownClassifiedAndSavedOffline() {
        notify(0xFD, 0xFD, 0xFB, 0x00, 0x96, 0x0D, 0x0A);
        // The first frame's reading shows on tvPressure before any result arrives.
        assertEquals("150", text(R.id.tvPressure));

        notify(0xFD, 0xFD, 0xFC, 150, 95, 72, 0x0D, 0x0A);

        // The result frame fills the three result fields and the state.
        assertEquals("150", text(R.id.tvShrinkage));
        assertEquals("95", text(R.id.tvDiastolic));
        assertEquals("72", text(R.id.tvHeartRate));
        assertEquals(screen.getString(R.string.bloodpressure_high), text(R.id.tvState));
        List<BloodPInfo> saved = HealthRepository.getInstance().getBloodPList();
        // Offline, exactly one row is saved for the result.
        assertEquals(1, saved.size());
        assertEquals(150, saved.get(0).getShrinkage());
        assertEquals(2, saved.get(0).getState());
    }

    @Test
    public void highSystolicWithLowDiastolicIsHigh() {
        notify(0xFD, 0xFD, 0xFC, 150, 55, 72, 0x0D, 0x0A);

        assertEquals(screen.getString(R.string.bloodpressure_high), text(R.id.tvState));
        assertEquals(2, HealthRepository.getInstance().getBloodPList().get(0).getState());
    }

    @Test
    public void longFrameResultIsNormalAndAResultWithin20sIsIgnored() {
        // This longer frame also carries a result, and its values are the ones that end up in the
        // saved row.
        notify(0xFD, 0xFD, 0xFB, 0, 0, 0, 0, 0, 0, 0, 120, 80, 66, 0x0D, 0x0A);
        // A second result right after the first is dropped, so the list keeps one row with the
        // first frame's heart rate.
        notify(0xFD, 0xFD, 0xFC, 85, 55, 60, 0x0D, 0x0A);

        assertEquals(screen.getString(R.string.bloodpressure_normal), text(R.id.tvState));
        List<BloodPInfo> saved = HealthRepository.getInstance().getBloodPList();
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getState());
        assertEquals(66, saved.get(0).getHeartRate());
    }

    @Test
    public void errorFrameToastsAndSavesNothing() {
        // This frame leads to an error toast instead of a reading.
        notify(0xFD, 0xFD, 0xFD, 0x01, 0x0D, 0x0A);

        assertEquals(screen.getString(R.string.string_blood_pressure_error), ShadowToast.getTextOfLatestToast());
        assertTrue(HealthRepository.getInstance().getBloodPList().isEmpty());
    }

    /**
     * Only the online test needs the server, but starting it once for the class keeps it running
     * for every test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void onlineResultReachesTheServerAndTheWeekTrend() throws InterruptedException {
        // A connected mobile network lets the result reach the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));

        notify(0xFD, 0xFD, 0xFC, 150, 95, 72, 0x0D, 0x0A);

        ViewGroup chart = screen.findViewById(R.id.llChart);
        // The chart view's private datas field is read by reflection. It stays null until the week
        // data arrives, so the first child is waited on.
        assertTrue(Backend.await(() -> ReflectionHelpers.getField(chart.getChildAt(0), "datas") != null));
        List<BloodPInfo> week = ReflectionHelpers.getField(chart.getChildAt(0), "datas");
        // Seven entries, one for each day, with the newest reading last at index 6.
        assertEquals(7, week.size());
        assertEquals(150, week.get(6).getShrinkage()); // the new reading, last day
        assertEquals(95, week.get(6).getDiastolic());
        assertEquals(-1, HealthRepository.getInstance().getBloodPList().get(0).getId()); // kept as synced
    }
}
