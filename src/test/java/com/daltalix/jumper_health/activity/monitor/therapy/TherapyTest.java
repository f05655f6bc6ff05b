/*
 * Robolectric tests for the TENS therapy screen, driven by BLE broadcasts whose data is an ASCII
 * status string. Setup logs in, enables the BLE feature, opens the screen through
 * ActivityNavigator, and sends a connect broadcast without data. The first test runs a session for
 * over 10 s, stops it, and expects one local row and exactly one post to the Backend. The second
 * expects nothing to be saved for a short session followed by a malformed status.
 */
package com.daltalix.jumper_health.activity.monitor.therapy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.TherapyInfo;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TherapyTest {
    /**
     * Sent as the address extra on every broadcast from this test.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:FF";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Before
    public void openTensAndConnect() {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ActivityNavigator.openTherapy(Robolectric.buildActivity(Activity.class).setup().get());
        screen = Robolectric.buildActivity(TherapyActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        send("JUMPER_ACTION_GATT_CONNECTED", null);
    }

    private void send(String action, String data) {
        Intent intent = new Intent(action).putExtra("address", ADDRESS);
        // With null data no data extra is added; this is how the connect broadcast in setup is
        // sent.
        if (data != null) intent.putExtra("data", data.getBytes());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void runningSessionIsShownAndSavedOnStop() throws InterruptedException {
        send("JUMPER_ACTION_DATA_AVAILABLE", "esH0e 80i2v05t14:59s"); // first status registers the device
        send("JUMPER_ACTION_DATA_AVAILABLE", "esH0e 80i2v05t14:59s");
        // tvRange shows the intensity "5" and tvTimeRun the remaining time "14:59" from the status
        // string.
        assertEquals("5", text(R.id.tvRange));
        assertEquals("14:59", text(R.id.tvTimeRun));

        Thread.sleep(10500); // the session must last over 10 s (wall clock)
        send("JUMPER_ACTION_DATA_AVAILABLE", "esH0e 80i2v05t14:47s");
        screen.findViewById(R.id.tvStop).performClick();

        // Read straight after the click with no wait, so the row is saved during the stop click
        // itself.
        List<TherapyInfo> saved = HealthRepository.getInstance().getTherapyList();
        assertEquals(1, saved.size());
        assertEquals(7, saved.get(0).userId);
        // The stored start and end times are at least 10000 ms apart, matching the wall-clock wait
        // above.
        assertTrue(saved.get(0).endTime - saved.get(0).startTime >= 10000);
        assertTrue(saved.get(0).beatLength >= 10); // mode 2 time
        // Polls the server's list for user 7 for up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && Backend.server.records.therapies.of(7).isEmpty(); i++) Thread.sleep(50); // no main looper needed
        Thread.sleep(300); // time for a second post, were there one
        List<TherapyInfo> posted = Backend.server.records.therapies.of(7);
        assertEquals(1, posted.size()); // posted once
        assertEquals(saved.get(0).startTime, posted.get(0).startTime);
    }

    @Test
    public void sessionUnder10sAndMalformedStatusAreNotSaved() {
        send("JUMPER_ACTION_DATA_AVAILABLE", "esH0e 80i2v05t14:59s");
        send("JUMPER_ACTION_DATA_AVAILABLE", "esH0e 80i2v05t14:59s");
        send("JUMPER_ACTION_DATA_AVAILABLE", "esH0e 80i7v05t14:59s"); // mode 7: invalid packet
        // The intensity still shows 5, so the mode-7 packet changed nothing on screen.
        assertEquals("5", text(R.id.tvRange));
        screen.findViewById(R.id.tvStop).performClick();

        // Stopping right away keeps the session under 10 s, so nothing is saved.
        assertTrue(HealthRepository.getInstance().getTherapyList().isEmpty());
    }
}
