/*
 * Tests the device screen reached from settings, with weight already chosen at first run. Adding a
 * device and pressing Back sends the switch-language broadcast to this app's package. The screen
 * then finishes and MainActivity_ is started in a new task. Turning weight, the last device, off
 * has no effect. Toggling another device twice leaves the set unchanged, so Back just closes the
 * screen without any broadcast.
 */
package com.daltalix.jumper_health.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.util.DeviceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetTest {

    /**
     * The broadcast action the device screen sends when the set of devices has changed.
     */
    private static final String SWITCH = "com.daltalix.jumper_health.switchlang";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void weightChosenAtFirstRun() {
        // Each test starts as if weight had been picked at first run.
        DeviceSettings.setDeviceSelected(true);
        DeviceSettings.setWeightEnabled(true);
    }

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private Intent nextScreen() {
        Intent next;
        // Intents without a component are skipped. The result is null once the queue is empty.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Returns true on the first broadcast carrying SWITCH, and false for an empty list or when
     * none matches.
     */
    private static boolean switchSent(List<Intent> broadcasts) {
        for (Intent intent : broadcasts) {
            if (SWITCH.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Rows: fetal, weight, oximeter, thermometer, stick, TENS, BP. */
    private static void toggle(DeviceActivity_ activity, int row) {
        ((ViewGroup) activity.findViewById(R.id.llParent)).getChildAt(row).performClick();
    }

    @Test
    public void addingADeviceRestartsHomeWithTheTabs() {
        DeviceActivity_ devices = Robolectric.buildActivity(DeviceActivity_.class).setup().get();
        // Row 0 is fetal, which adds a second device next to weight.
        toggle(devices, 0);
        assertTrue(DeviceSettings.isFetalEnabled());
        devices.onBackPressed();

        // The switch broadcast is the first one sent in this test.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(SWITCH, sent.getAction());
        // a manifest receiver only gets a broadcast addressed to the app (API 26+)
        assertEquals(app.getPackageName(), sent.getPackage());
        // Idling lets the work posted after the broadcast finish the screen and start home.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(devices.isFinishing());
        Intent home = nextScreen();
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // Home must be started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theLastDeviceStaysOnAndLeavingUnchangedJustCloses() {
        DeviceActivity_ devices = Robolectric.buildActivity(DeviceActivity_.class).setup().get();
        // Weight is the only device, so clicking its row leaves it on.
        toggle(devices, 1);
        assertTrue(DeviceSettings.isWeightEnabled());
        toggle(devices, 2);
        // The oximeter is turned on and then off again, so Back sees the same set as at the start.
        toggle(devices, 2);
        devices.onBackPressed();
        assertTrue(devices.isFinishing());
        assertFalse(switchSent(shadowOf(app).getBroadcastIntents()));
    }
}
