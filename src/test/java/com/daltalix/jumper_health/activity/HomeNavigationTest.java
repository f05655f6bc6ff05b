package com.daltalix.jumper_health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    @Before
    public void login() {
        UserInfo user = new UserInfo();
        user.id = 7;
        user.mailbox = "mum@example.com";
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the fragments' background loads (AndroidAnnotations @Background) post back to the main thread. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowEachFragment() {
        DeviceSettings.setFetalEnabled(true);
        DeviceSettings.setWeightEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            main.tabHost.setCurrentTab(i);
            settle();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + i).isAdded());
            assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.mytabcontent)).getChildCount());
        }
    }

    @Test
    public void deviceGridOpensTheMonitor() {
        DeviceSettings.setWeightEnabled(true);
        DeviceSettings.setOxygenEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.tabHost.setCurrentTab(1);
        settle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();

        assertEquals(OximeterMonitorActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleDeviceIsHomeWithMoreMenu() {
        DeviceSettings.setTempEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent home = ActivityNavigator.getHomeIntent(app);
        assertEquals(ThermometerActivity_.class.getName(), home.getComponent().getClassName());
        Activity monitor = Robolectric.buildActivity(ThermometerActivity_.class, home).setup().get();
        View settings = monitor.findViewById(R.id.imgSett);
        assertEquals(View.GONE, settings.getVisibility());

        monitor.findViewById(R.id.imgMore).performClick();
        settings.performClick();
        assertEquals(SettingActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        monitor.findViewById(R.id.imgMore).performClick();
        monitor.findViewById(R.id.imgUser).performClick();
        assertEquals(FamilyListActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
