/*
 * Inflates the fetal record layout and feeds the chart's line view directly, then checks the
 * stored heart-rate list, its average and the full-scroll callback.
 */
package com.daltalix.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetalHeartChartTest {

    @Test
    public void chartFromItsLayoutAveragesTheHeartRateLeavingOutLostSignal() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.daltalix.jumper_health.R.layout.activity_fetal_record, null);
        ADFetalHeartChart chart = screen.findViewById(com.daltalix.jumper_health.R.id.mAdFetalHeartChart);
        FHRAndTocoScrollLineView line = chart.getLineView();
        // A one-element array lets the lambda count pages, since a captured local cannot be
        // reassigned.
        int[] pages = {0};
        chart.setFullScrollListener(() -> pages[0]++);

        line.addData(130, 20);
        line.addData(0, 20);
        line.addData(150, 30);
        assertEquals(Arrays.asList(130, 0, 150), line.getFhrData());
        // The stored list keeps the 0, but the average is (130 + 150) / 2 = 140, so the zero
        // reading is not counted.
        assertEquals(140, line.getAverage());

        // Starting at 3 continues the count from the three points above, so 360 points in all must
        // fill the chart exactly once.
        for (int i = 3; i < 3 * 120; i++) {
            line.addData(140, 20);
        }
        assertEquals(1, pages[0]);
    }
}
