/*
 * Tests the first-run device picker. Ticking grid cells turns devices on in DeviceSettings, and
 * the Sure button stays disabled until something is ticked. When more than one device is chosen,
 * Sure marks the choice as made, opens MainActivity_ and finishes the picker. With a single
 * device, the device can't be unticked, Back is refused with a toast, and Sure opens that device's
 * monitor instead.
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
import com.daltalix.jumper_health.activity.monitor.weight.WeightMonitorActivity_;
import com.daltalix.jumper_health.util.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceChoiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private String nextScreen() {
        // Intents with no component are skipped, such as the permission requests, until a screen
        // of this app or an empty queue is reached. An empty queue gives null.
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Ticks the grid cell at the given position (fetal, weight, oximeter, thermometer, stick, TENS, BP). */
    private static void tick(DeviceStartActivity_ activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.mRecyclerView)).getChildAt(position).performClick();
        // The main looper is idled so any work the click posted runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tickedDevicesAreSavedAndSureOpensTheHomeTabs() {
        DeviceStartActivity_ start = Robolectric.buildActivity(DeviceStartActivity_.class).setup().get();
        // With nothing ticked, Sure starts out disabled.
        assertFalse(start.findViewById(R.id.tvSure).isEnabled());
        tick(start, 0);
        // Position 2 is the oximeter, which DeviceSettings reports as oxygen.
        tick(start, 2);
        assertTrue(DeviceSettings.isFetalEnabled());
        assertTrue(DeviceSettings.isOxygenEnabled());
        assertFalse(DeviceSettings.isWeightEnabled());
        assertTrue(start.findViewById(R.id.tvSure).isEnabled());

        start.findViewById(R.id.tvSure).performClick();
        assertTrue(DeviceSettings.isDeviceSelected());
        assertEquals(MainActivity_.class.getName(), nextScreen());
        assertTrue(start.isFinishing());
    }

    @Test
    public void oneDeviceMakesItsMonitorTheHomeAndCannotBeUnticked() {
        DeviceStartActivity_ start = Robolectric.buildActivity(DeviceStartActivity_.class).setup().get();
        tick(start, 1);
        // The second tick on the only ticked cell leaves weight enabled.
        tick(start, 1);
        assertTrue(DeviceSettings.isWeightEnabled());
        // Back is refused with the device_select toast, and the screen stays open.
        start.onBackPressed();
        assertEquals(app.getString(R.string.device_select), ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());

        start.findViewById(R.id.tvSure).performClick();
        // With weight as the only device, Sure opens the weight monitor rather than the home tabs.
        assertEquals(WeightMonitorActivity_.class.getName(), nextScreen());
    }
}
