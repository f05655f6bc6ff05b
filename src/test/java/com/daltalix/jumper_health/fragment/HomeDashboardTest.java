/*
 * Robolectric tests for the home dashboard list in MainActivity. Each test logs in a user, enables
 * some devices in DeviceSettings and stores readings, locally through HealthRepository or on the
 * in-process Backend server. It then waits for the list, which loads in the background, and checks
 * one row per enabled device after a header, newest first. With no network the rows come from
 * local data and tapping opens the monitor and family screens. Online, the latest readings are
 * fetched from the server.
 */
package com.daltalix.jumper_health.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.activity.family.FamilyListActivity_;
import com.daltalix.jumper_health.activity.monitor.oximeter.OximeterMonitorActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.modle.TherapyInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.util.HealthUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Records;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Test
    public void showsLatestValuePerDeviceAndOpensItsMonitor() throws Exception {
        UserInfo user = new UserInfo();
        user.id = 7;
        AppTools.getInstance().saveLogin(user);
        Application app = RuntimeEnvironment.getApplication();
        // No active network, so the dashboard has to rely on the readings saved on the phone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Exactly two devices are enabled, so the list holds the header plus two rows.
        DeviceSettings.setWeightEnabled(true);
        DeviceSettings.setOxygenEnabled(true);
        // User 7 has 97 at time 1000 and 95 at time 2000; the 91 at time 3000 is newer but belongs
        // to user 8, so the row must show 95.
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
        // Weight is enabled but has no reading, so its row shows "--".
        assertEquals("--", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvValue)).getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // The started-activity queue was drained just before, so the next started activity can
        // only come from this click on the oximeter row.
        list.performItemClick(oxygenRow, 1, 0);

        assertEquals(OximeterMonitorActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.imgHead).performClick(); // the avatar in the list head
        assertEquals(FamilyListActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * Collects the tvValue text of every row, starting at position 1 so that the header is
     * skipped.
     */
    private static List<String> values(ListView list) {
        List<String> values = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            values.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvValue)).getText().toString());
        }
        return values;
    }

    @Test
    public void onlineTheLatestRowsAreTakenFromTheServer() throws Exception {
        UserInfo user = new UserInfo();
        user.id = 8; // a new phone: the readings are only on the server
        AppTools.getInstance().saveLogin(user);
        // Four devices enabled, so four value rows are expected after the header.
        DeviceSettings.setBloodPressEnabled(true);
        DeviceSettings.setWeightEnabled(true);
        DeviceSettings.setTempEnabled(true);
        DeviceSettings.setTensEnabled(true);
        long now = System.currentTimeMillis();
        Records records = Backend.server.records;
        // Two pressures; the one at now - 8000 is the newer, so 128/84 is shown and 140/90 is not.
        records.pressures.keep(8, new BloodPInfo(now - 9000, null, Backend.server.newId(), 140, 90, 70, 2, 8));
        records.pressures.keep(8, new BloodPInfo(now - 8000, null, Backend.server.newId(), 128, 84, 70, 1, 8));
        WeightInfo weight = new WeightInfo(61.5f, 22.4f);
        weight.id = Backend.server.newId();
        weight.userId = 8;
        weight.testTime = now - 7000;
        records.weights.keep(8, weight);
        TempertureInfo temperature = new TempertureInfo(now - 6000, 36.6f);
        temperature.id = Backend.server.newId();
        temperature.userId = 8;
        temperature.tempType = 3;
        records.temperatures.keep(8, temperature);
        // The therapy is the newest reading, so it heads the list.
        records.therapies.keep(8, new TherapyInfo(now - 5000, now - 3000, 0, Backend.server.newId(), 8, 0, 1200, 0, 0, 0));

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.mListView);

        // The server rows arrive asynchronously; await polls until the pressure row appears or
        // gives up, and false fails the test.
        assertTrue(Backend.await(() -> values(list).contains("128/84")));
        // Built through the same helpers as the screen, so the expected text follows the user's
        // temperature unit and one-decimal format.
        String temperatureShown = HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(36.6f));
        assertEquals("[20, " + temperatureShown + ", 61.5, 128/84]", values(list).toString()); // TENS min, newest first
    }
}
