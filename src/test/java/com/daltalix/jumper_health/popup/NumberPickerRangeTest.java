/*
 * Drives the two-wheel number picker the way the fever limit setting uses it: an integer wheel for
 * 32 to 42, a decimal wheel for 0 to 9, and a maximum of 42.0. Each confirm tap reports the
 * composed value through the listener, which stores it in a field for the tests to read back. The
 * tests cover the preset value, the fallback to the ranges' defaults, clamping to the integer
 * range, and the pull-back to the maximum once the integer wheel is released on 42.
 */
package com.daltalix.jumper_health.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.bean.NumberRange;
import com.daltalix.jumper_health.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

// MyApp.onTerminate() calls System.exit, which Robolectric's tear-down would run
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberPickerRangeTest {

    private NumberPickerDialog picker;
    /**
     * Last value reported by the confirm button; it only changes when confirm is tapped.
     */
    private String confirmed;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // AppTools is initialised by hand with the plain Application that this class runs on.
        AppTools.init(app);
        picker = new NumberPickerDialog(app, new NumberPickerDialog.PickerListener() {
            @Override
            public void onWheelConfirm(String value, int mode) {
                confirmed = value;
            }
        });
    }

    /** The fever limit picker of the temperature settings (°C: 32-42 and one decimal, at most 42.0). */
    private void showFeverPicker(String value) {
        picker.setMode(11);
        picker.setDigitalMax(42, 0);
        // The third NumberRange value is each wheel's default. With no value given, the picker
        // shows 38 and 9, which read back as "38.9".
        picker.showDigitalWheel(value, new NumberRange(32, 42, 38, "."), new NumberRange(0, 9, 9, "\u2103"), null);
    }

    private String confirm() {
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();
        return confirmed;
    }

    @Test
    public void currentValueOrRangeDefaultIsShown() {
        showFeverPicker("37.5");
        assertEquals("37.5", confirm());
        showFeverPicker("");
        assertEquals("38.9", confirm());
    }

    @Test
    public void wheelsStopAtTheRangeAndTheMaximum() {
        showFeverPicker("45.5");
        // 45 lies past the integer range and is held at 42, while the decimal keeps its 5. The cap
        // at 42.0 is only applied after a wheel is released.
        assertEquals("42.5", confirm());

        // releasing the first wheel on 42 pulls the decimal back to 42.0 (once the picker is on screen)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker.show(activity.getWindow().getDecorView());
        WheelView integerWheel = (WheelView) picker.getContentView().findViewById(R.id.mWheelView1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, with no move in between, count as a release on the
        // current row, 42.
        integerWheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        integerWheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // 200 ms of main-looper time lets the decimal wheel settle on 0 before confirm reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("42.0", confirm());
    }
}
