/*
 * Tests the settings screens and the system settings for weight, oximeter and temperature. The
 * settings rows must open their screens, and the system-settings row is hidden when only a fetal
 * device is on. The weight unit is stored as a code. Dragging the SpO2 minimum and flipping a
 * switch are stored in preferences and read back by a new screen. For temperature, a high fever
 * limit not above the low one is refused, a high limit above 108 °F is kept at 108 °F, and turning
 * the fever reminder off clears its alerts.
 */
package com.daltalix.jumper_health.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.PrefsHelper;
import com.daltalix.jumper_health.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next screen of this app that was started; the permission requests of the phone are skipped. */
    private Intent nextScreen() {
        // Intents without a component, such as permission requests, are skipped until an app
        // screen is found or the queue is empty.
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Clicks the row, idles the looper and returns the class of the screen it started. It throws
     * if no screen was started.
     */
    private String opens(Activity activity, int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextScreen().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        // A weight device is turned on so the system-settings row is visible and can be opened.
        DeviceSettings.setWeightEnabled(true);
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyInfoActivity_.class.getName(), opens(settings, R.id.rlMyInfo));
        assertEquals(WebViewActivity_.class.getName(), opens(settings, R.id.rlHelp));
        assertEquals(DeviceActivity_.class.getName(), opens(settings, R.id.rlDevice));
        assertEquals(LanguageActivity_.class.getName(), opens(settings, R.id.rlLanguage));
        assertEquals(SystemSettActivity_.class.getName(), opens(settings, R.id.rlSett));

        SystemSettActivity_ system = Robolectric.buildActivity(SystemSettActivity_.class).setup().get();
        assertEquals(SystemSettWeightActivity_.class.getName(), opens(system, R.id.rlWeight));
        assertEquals(SystemSettOximeterActivity_.class.getName(), opens(system, R.id.rlOximeter));
        assertEquals(SystemSettTemperatureActivity_.class.getName(), opens(system, R.id.rlTemp));
    }

    @Test
    public void systemSettingsShowOnlyWithAWeightOxygenOrTemperatureDevice() {
        // With only the fetal device on, the system-settings row is hidden.
        DeviceSettings.setFetalEnabled(true);
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, settings.findViewById(R.id.rlSett).getVisibility());
    }

    @Test
    public void weightUnitIsSaved() {
        SystemSettWeightActivity_ weight = Robolectric.buildActivity(SystemSettWeightActivity_.class).setup().get();
        weight.findViewById(R.id.tvUnitLb).performClick();
        // Pounds are stored as "10" and stones as "11".
        assertEquals("10", AppTools.getInstance().getWeightUnit());
        weight.findViewById(R.id.tvUnitSt).performClick();
        assertEquals("11", AppTools.getInstance().getWeightUnit());
    }

    @Test
    public void oximeterAlarmLimitsAndSwitchesAreSaved() {
        SystemSettOximeterActivity_ oxy = Robolectric.buildActivity(SystemSettOximeterActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any drag, the SpO2 minimum shows 50, the low end of its 50..100 range.
        assertEquals("50", text(oxy, R.id.oxygenMin));
        // drag the SpO2 minimum (50..100) to the middle of the bar
        View bar = ((ViewGroup) oxy.findViewById(R.id.oxygenSeekBar)).getChildAt(0);
        // Touching at (r, r), a third of the bar's height in from the left, lands on the minimum
        // thumb.
        float r = bar.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r, r, 0));
        // Moving the thumb to half the width gives 50 + (100 - 50) × 0.5 = 75.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, r, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, r, 0));
        assertEquals(75, PrefsHelper.getInt(app, "OXY_MIN_TEXT"));
        // The maximum is left at 100.
        assertEquals(100, PrefsHelper.getInt(app, "OXY_MAX_TEXT"));
        assertEquals("75", text(oxy, R.id.oxygenMin));

        oxy.findViewById(R.id.bmpMinBtn).performClick();
        // BMP_MIN_BTN counts as on until it is stored, and one click stores it as off.
        assertFalse(PrefsHelper.getBoolean(app, "BMP_MIN_BTN", true));

        // A new screen reads 75 back from the preferences.
        SystemSettOximeterActivity_ again = Robolectric.buildActivity(SystemSettOximeterActivity_.class).setup().get();
        assertEquals("75", text(again, R.id.oxygenMin));
    }

    @Test
    public void temperatureUnitAndFeverLimits() {
        SystemSettTemperatureActivity_ temp = Robolectric.buildActivity(SystemSettTemperatureActivity_.class).setup().get();
        temp.findViewById(R.id.tvUnitC).performClick();
        assertEquals("\u2103", AppTools.getInstance().getTempUnit());

        // the high fever limit must stay above the low one (37.5 °C)
        temp.findViewById(R.id.rlHigh).performClick();
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.mWheelView1)).setCurrentItem(37 - 32);
        ((WheelView) picker.getContentView().findViewById(R.id.mWheelView2)).setCurrentItem(0);
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();
        assertEquals(app.getString(R.string.temperature_cannot_low_high2), ShadowToast.getTextOfLatestToast());
        assertEquals(38.9f, AppSettings.getHighFeverTemp(), 0.001f);

        temp.findViewById(R.id.rlHigh).performClick();
        ((WheelView) picker.getContentView().findViewById(R.id.mWheelView1)).setCurrentItem(39 - 32);
        ((WheelView) picker.getContentView().findViewById(R.id.mWheelView2)).setCurrentItem(5);
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();
        assertEquals(39.5f, AppSettings.getHighFeverTemp(), 0.001f);

        // in °F a high limit over 108 °F is kept as 108 °F, stored in Celsius
        temp.findViewById(R.id.tvUnitF).performClick();
        temp.findViewById(R.id.rlHigh).performClick();
        ((WheelView) picker.getContentView().findViewById(R.id.mWheelView1)).setCurrentItem(108 - 89);
        ((WheelView) picker.getContentView().findViewById(R.id.mWheelView2)).setCurrentItem(5);
        picker.getContentView().findViewById(R.id.tvConfirm).performClick();
        assertEquals(42.2f, AppSettings.getHighFeverTemp(), 0.001f);

        // turning the fever reminder off hides and clears the voice and vibration alerts
        temp.findViewById(R.id.llVoice).performClick();
        // Turning the fever reminder off clears the voice alert and hides llFeverRemind.
        temp.findViewById(R.id.cbFeverRemind).performClick();
        assertFalse(AppSettings.isFeverRemindOn());
        assertFalse(AppSettings.isVoiceRemindOn());
        assertEquals(View.GONE, temp.findViewById(R.id.llFeverRemind).getVisibility());
    }
}
