/*
 * Drives MainActivity and a single-device monitor screen under Robolectric, with a saved user and
 * no active network. Each test turns on some device types through DeviceSettings, builds the
 * activity and idles the main looper. It then clicks views and checks the fragments shown, the
 * next started activity or the latest toast. settle repeats sleep-and-idle until a condition
 * holds, because the fragments load on background threads.
 */
package com.daltalix.jumper_health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.activity.family.FamilyListActivity_;
import com.daltalix.jumper_health.activity.monitor.oximeter.OximeterMonitorActivity_;
import com.daltalix.jumper_health.activity.monitor.thermometer.ThermometerActivity_;
import com.daltalix.jumper_health.activity.setting.SettingActivity_;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DeviceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    @Before
    public void login() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        // Null active network info makes the app see no connection for the whole test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the fragments' background loads (AndroidAnnotations @Background) post back to the main thread. */
    static void settle(BooleanSupplier done) {
        // Runs at most 100 rounds of 50 ms, about 5 s, and stops early once the condition is true.
        // It does not fail if the condition never holds, so the caller's assertions decide.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tabsShowEachFragment() {
        DeviceSettings.setFetalEnabled(true);
        DeviceSettings.setWeightEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            main.tabHost.setCurrentTab(i);
            // Tabs without the history list pass at once; the tab that has it waits until its
            // adapter is set.
            settle(() -> main.findViewById(R.id.list_history) == null
                    || ((ListView) main.findViewById(R.id.list_history)).getAdapter() != null);
            // Each tab's fragment is tagged "tab" plus its index. The content frame must hold
            // exactly one child, so switching tabs replaces the previous view instead of stacking
            // it.
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + i).isAdded());
            assertEquals(1, ((ViewGroup) main.findViewById(R.id.mytabcontent)).getChildCount());
        }
        main.onBackPressed(); // the first back only warns; the second ends the app
        assertEquals(main.getString(R.string.hint_exit_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceGridOpensTheMonitor() {
        DeviceSettings.setWeightEnabled(true);
        DeviceSettings.setOxygenEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        // An explicit measure and a 1080 by 1920 layout make the grid bind its item views, so
        // getChildAt returns something to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The app handle is used first to drain activities started during setup, so the assertion
        // below sees only the one started by the click.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();

        // With weight and oxygen enabled, grid item 1 is the oximeter entry, as this assertion
        // requires.
        assertEquals(OximeterMonitorActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleDeviceIsHomeWithMoreMenu() {
        DeviceSettings.setTempEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        // With only the thermometer enabled, the home intent goes straight to its monitor instead
        // of the tab screen.
        Intent home = ActivityNavigator.getHomeIntent(app);
        assertEquals(ThermometerActivity_.class.getName(), home.getComponent().getClassName());
        Activity monitor = Robolectric.buildActivity(ThermometerActivity_.class, home).setup().get();
        View settings = monitor.findViewById(R.id.imgSett);
        // Settings starts hidden; the More button is clicked before each menu entry to reach it.
        assertEquals(View.GONE, settings.getVisibility());

        monitor.findViewById(R.id.imgMore).performClick();
        settings.performClick();
        assertEquals(SettingActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        monitor.findViewById(R.id.imgMore).performClick();
        monitor.findViewById(R.id.imgUser).performClick();
        assertEquals(FamilyListActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
