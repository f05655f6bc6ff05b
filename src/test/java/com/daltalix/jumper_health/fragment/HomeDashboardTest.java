package com.daltalix.jumper_health.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.activity.family.FamilyListActivity_;
import com.daltalix.jumper_health.activity.monitor.oximeter.OximeterMonitorActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Test
    public void showsLatestValuePerDeviceAndOpensItsMonitor() throws Exception {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DeviceSettings.setWeightEnabled(true);
        DeviceSettings.setOxygenEnabled(true);
        HealthRepository.getInstance().saveOximeter(new OximeterInfo(1000L, 0, 7, 60, 80, 97, 1.0, null, null, null, null, null));
        HealthRepository.getInstance().saveOximeter(new OximeterInfo(2000L, 0, 7, 60, 80, 95, 1.0, null, null, null, null, null));
        HealthRepository.getInstance().saveOximeter(new OximeterInfo(3000L, 0, 8, 60, 80, 91, 1.0, null, null, null, null, null));

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.mListView);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) { // the rows are read in the background
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount()); // header, then the newest first: oximeter, weight (none yet)
        android.view.View oxygenRow = list.getAdapter().getView(1, null, list);
        assertEquals("95", ((TextView) oxygenRow.findViewById(R.id.tvValue)).getText().toString());
        assertEquals("--", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvValue)).getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) ;

        list.performItemClick(oxygenRow, 1, 0);

        assertEquals(OximeterMonitorActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.imgHead).performClick(); // the avatar in the list head
        assertEquals(FamilyListActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
