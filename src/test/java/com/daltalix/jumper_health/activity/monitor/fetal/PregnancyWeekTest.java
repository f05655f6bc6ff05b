package com.daltalix.jumper_health.activity.monitor.fetal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.view.home.HorizontalDateSelecterView;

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

    /** Runs the strip's scroller to its end, as drawing frames would. */
    private static void settleScroll(HorizontalDateSelecterView strip) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.computeScroll();
        strip.computeScroll();
    }

    @Test
    public void stripRunsFromLastPeriodWithTodayChosen() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.sex = 2;
        user.pregnancyStatus = 1;
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 140);
        user.expectedDate = new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity activity = Robolectric.buildActivity(PregnancyWeekActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HorizontalDateSelecterView strip = (HorizontalDateSelecterView) activity.findViewById(R.id.hdsv);
        assertEquals(302, strip.getDatas().size());
        assertEquals(activity.getString(R.string.pregnancy_non_), strip.getDatas().get(0));
        assertEquals("20" + activity.getString(R.string.week), strip.getDatas().get(140)); // today, 140 days in
        View today = activity.findViewById(R.id.ivToday);
        settleScroll(strip);
        assertEquals(View.GONE, today.getVisibility()); // today's week is the chosen one

        strip.scrollToIndex(7);
        settleScroll(strip);
        assertEquals(View.VISIBLE, today.getVisibility());
        today.performClick();
        settleScroll(strip);
        assertEquals(View.GONE, today.getVisibility());
    }
}
