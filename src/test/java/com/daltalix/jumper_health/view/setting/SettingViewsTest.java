/*
 * Drives the date picker wheels and the two-thumb range bar with synthetic touch events and checks
 * the values they report. drag sends a down, a move and an up, 10 ms apart. roll turns a wheel by
 * a whole number of rows. datePicker builds a picker bounded by 2010-01-01 and 2030-12-31 on a
 * fresh activity. The date tests cover plain rolling and the fallback when a day does not exist in
 * the new month; the bar test maps a pixel position to the bar's own value range.
 */
package com.daltalix.jumper_health.view.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingViewsTest {

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t; only the event times move forward.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Rolls a wheel on by the given number of rows. */
    private static void roll(WheelView wheel, int rows) {
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The measured height is taken to span five visible rows, so one row is a fifth of it. For
        // example, a 500 px wheel gives 100 px rows, and rows = 2 drags from y 300 up to y 100.
        float rowHeight = wheel.getMeasuredHeight() / 5f;
        // An upward drag of rows × rowHeight moves the wheel to later values, and a negative row
        // count drags downward.
        drag(wheel, 10, 300, 10, 300 - rows * rowHeight);
    }

    private static DateSelectView datePicker(String date) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateSelectView view = DateSelectView_.createDateSelectView(activity);
        activity.setContentView(view);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The bounds are parsed with the US locale so they do not depend on the default locale.
        view.initPicker(date, 105, format.parse("2010-01-01").getTime(), format.parse("2030-12-31").getTime());
        return view;
    }

    @Test
    public void theDateRolledInTheWheelsIsTheDateReturned() throws Exception {
        DateSelectView view = datePicker("2020-03-08");
        // outside zh_CN the wheels read month, day, year
        roll((WheelView) view.findViewById(R.id.mWheelView2), 2);
        roll((WheelView) view.findViewById(R.id.mWheelView1), -1);
        assertEquals("2020-02-10", view.getDate());
    }

    @Test
    public void aDayPastTheEndOfTheMonthFallsBackToItsLastDay() throws Exception {
        DateSelectView view = datePicker("2020-04-29");
        // Rolling day 29 of April on by 2 would give 31, which April lacks. After a second of
        // main-looper time, the day has fallen back to 30.
        roll((WheelView) view.findViewById(R.id.mWheelView2), 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2020-04-30", view.getDate());
    }

    @Test
    public void draggingAThumbReportsTheRangeInTheBarsUnits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSeekBar<Integer> bar = new RangeSeekBar<>(50, 100, activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(bar);
        final Integer[] range = new Integer[2];
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> b, Integer min, Integer max) {
                range[0] = min;
                range[1] = max;
            }
        });
        bar.setSelectedMinValue(85);
        bar.setSelectedMaxValue(100);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Laid out 1000 px wide so that thumb positions map to known pixel values.
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        float y = bar.getHeight() / 2f;
        float thumb = bar.getHeight() / 3f; // thumb radius
        // The usable track runs from one thumb radius in from the left edge to one radius in from
        // the right, so 0% and 100% sit at x = thumb and x = 1000 - thumb.
        float trackWidth = 1000 - 2 * thumb;
        // the max thumb (at the right end) is dragged to 80% of the track: 90
        drag(bar, 1000 - thumb, y, thumb + trackWidth * 0.8f, y);
        assertEquals(Integer.valueOf(85), range[0]);
        // 80% of the track maps to 50 + 0.8 × (100 - 50) = 90. The min thumb is never touched, so
        // it still reports 85.
        assertEquals(Integer.valueOf(90), range[1]);
    }
}
