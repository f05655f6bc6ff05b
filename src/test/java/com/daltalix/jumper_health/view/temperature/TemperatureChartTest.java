/*
 * Runs TempertureChartView under Robolectric in a real Activity and checks which temperature
 * reading it reports through a FloatCallback for a given horizontal scroll offset. Three readings
 * are loaded, and the offsets are counted in steps of a tenth of the screen width.
 */
package com.daltalix.jumper_health.view.temperature;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.daltalix.jumper_health.callback.FloatCallback;
import com.daltalix.jumper_health.modle.TempertureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TemperatureChartTest {

    /** The value shown is the reading under the centre line for the chart's scroll position. */
    @Test
    public void scrollingPicksTheReadingUnderTheCentreLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TempertureChartView chart = new TempertureChartView(activity, true, 10);
        chart.setData(Arrays.asList(new TempertureInfo(1000L, 36.5f), new TempertureInfo(2000L, 37.0f),
                new TempertureInfo(3000L, 38.2f)), 2);
        int pointPadding = activity.getResources().getDisplayMetrics().widthPixels / 10;
        // A one-element array lets the anonymous callback store the reported value where the test
        // can read it, since a captured local could not be reassigned.
        final float[] shown = new float[1];
        FloatCallback callback = new FloatCallback() {
            @Override
            public void onValue(float value) {
                shown[0] = value;
            }
        };
        chart.syncScroll(pointPadding + 1, callback);
        assertEquals(37.0f, shown[0], 0f);
        // Nine steps is expected to land on the last reading, 38.2, while one step plus a pixel
        // gave the second.
        chart.syncScroll(pointPadding * 9, callback);
        assertEquals(38.2f, shown[0], 0f);
    }
}
