/*
 * Robolectric tests for the pregnancy week screen and its horizontal week strip. loginPregnant
 * stores a user whose due date is 140 days away, which puts today at day 140 of the pregnancy. The
 * first test checks the strip's entries and that the today button appears only while another entry
 * is chosen. The second waits for the chosen week's baby size texts and the picture from the
 * Backend. settleScroll runs the strip's scroller to its end after each scroll, before visibility
 * is checked.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.view.home.HorizontalDateSelecterView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PregnancyWeekTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** Runs the strip's scroller to its end, as drawing frames would. */
    private static void settleScroll(HorizontalDateSelecterView strip) {
        // Lets posted scroll work run for a simulated second before the scroller is stepped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.computeScroll();
        strip.computeScroll();
    }

    /** Mum, 140 days before her due date: in week 20. */
    private static void loginPregnant() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.sex = 2;
        user.pregnancyStatus = 1;
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 140);
        // Stored as yyyy-MM-dd text, the format the strip's dates are worked out from.
        user.expectedDate = new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
        AppTools.getInstance().saveLogin(user);
    }

    @Test
    public void stripRunsFromLastPeriodWithTodayChosen() {
        loginPregnant();
        Application app = RuntimeEnvironment.getApplication();
        // Only this test goes offline; the next one needs the server's texts and picture.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity activity = Robolectric.buildActivity(PregnancyWeekActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HorizontalDateSelecterView strip = (HorizontalDateSelecterView) activity.findViewById(R.id.hdsv);
        // The first entry is the not-pregnant label, so index n stands for day n after the last
        // period.
        assertEquals(302, strip.getDatas().size());
        assertEquals(activity.getString(R.string.pregnancy_non_), strip.getDatas().get(0));
        // Day 140 / 7 = week 20, shown as "20" followed by the week string.
        assertEquals("20" + activity.getString(R.string.week), strip.getDatas().get(140)); // today, 140 days in
        View today = activity.findViewById(R.id.ivToday);
        settleScroll(strip);
        // ivToday stays hidden while the chosen entry is today's.
        assertEquals(View.GONE, today.getVisibility()); // today's week is the chosen one

        // Scrolling to index 7 chooses an entry other than today, which reveals the today button;
        // clicking it scrolls back and hides it again.
        strip.scrollToIndex(7);
        settleScroll(strip);
        assertEquals(View.VISIBLE, today.getVisibility());
        today.performClick();
        settleScroll(strip);
        assertEquals(View.GONE, today.getVisibility());
    }

    @Test
    public void chosenWeekShowsTheBabysSizeTextAndPicture() throws InterruptedException {
        loginPregnant();
        Activity activity = Robolectric.buildActivity(PregnancyWeekActivity_.class).setup().get();
        settleScroll((HorizontalDateSelecterView) activity.findViewById(R.id.hdsv)); // today's week is chosen

        TextView weight = (TextView) activity.findViewById(R.id.tvWeight);
        // Polled because the size texts arrive asynchronously after the week is chosen; length and
        // head width are then read directly.
        assertTrue(Backend.await(() -> activity.getString(R.string.home_pregnant_info_baby_weight, "300g").equals(weight.getText().toString())));
        assertEquals(activity.getString(R.string.home_pregnant_info_baby_length, "25.6cm"), ((TextView) activity.findViewById(R.id.tvLength)).getText().toString());
        assertEquals(activity.getString(R.string.home_pregnant_info_baby_bothneck, "4.8cm"), ((TextView) activity.findViewById(R.id.tvHeaderWidth)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvPregnantDateDesc)).getText().length() > 0);
        ImageView picture = (ImageView) activity.findViewById(R.id.ivBabyIcon);
        assertTrue(Backend.await(() -> picture.getDrawable() != null)); // the server's picture of the week
    }
}
