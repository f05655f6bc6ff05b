/*
 * Robolectric tests of weight records: the list screen offline and online, the trend screen's
 * ranges, and a deletion made offline reaching the server once the network is back. Offline rows
 * are saved through HealthRepository, while online rows are put on the Backend server for user 7
 * and awaited in the list. Rows are deleted by long-clicking them and pressing the dialog's right
 * button. Each assertTrue around Backend.await fails if its condition never holds.
 */
package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.receiver.AppBroadcastReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightRecordsTest {

    @Test
    public void offlineListShowsSavedWeighingsAndDeletesThemLocally() {
        // login(false) makes the list read only locally saved rows.
        RecordsTestSupport.login(false);
        WeightInfo info = new WeightInfo();
        info.id = 21;
        info.userId = 7;
        info.testTime = 1699963200000L;
        info.weightValue = 61.5f;
        info.bmi = 22.4f;
        HealthRepository.getInstance().saveWeight(info);
        WeightListActivity list = Robolectric.buildActivity(WeightListActivity_.class).setup().get();
        RecordsTestSupport.settle();
        // Position 1 is the saved weighing because position 0 is the header; its BMI 22.4f is
        // shown as "22.4".
        assertEquals("22.4", ((TextView) list.listView.getAdapter().getView(1, null, list.listView)
                .findViewById(R.id.tvBmi)).getText().toString());

        // The long-click listener is called directly; it opens the confirm dialog whose tvRight
        // confirms the deletion.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertEquals(0, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(HealthRepository.getInstance().getWeights(false).isEmpty());
        // An offline deletion is expected to make no server call.
        assertTrue(RecordsTestSupport.calls.isEmpty());

        // btnRight opens the trend screen.
        list.findViewById(R.id.btnRight).performClick();
        assertEquals(WeightRecordActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * JUnit runs this before any test of the class, wherever it stands in the file.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * Reads the private dataList of the chart, the first child of rlWeightView, and counts entries
     * with a weight above 0; it gives -1 while the list is not yet set, so an await keeps polling.
     */
    private static int weighingsShown(WeightRecordActivity trend) {
        List<WeightInfo> shown = ReflectionHelpers.getField(((ViewGroup) trend.findViewById(R.id.rlWeightView)).getChildAt(0), "dataList");
        return shown == null ? -1 : (int) shown.stream().filter(info -> info.weightValue > 0).count();
    }

    @Test
    public void onlineListDeletesOnTheServerAndTheTrendShowsEachRange() throws Exception {
        RecordsTestSupport.login(true);
        HttpClient.getInstance().serviceCache.clear(); // the app's own REST interface, to the stand-in
        for (int days : new int[]{0, 10, 100}) {
            // Weighings today, 10 and 100 days ago, weighing 60 + days / 10: 60, 61 and 70 kg,
            // each with BMI 22.
            WeightInfo info = new WeightInfo(60 + days / 10f, 22f);
            info.id = Backend.server.newId();
            info.userId = 7;
            // days * 86400000L is a long product; as an int, 100 days (8,640,000,000 ms) would
            // overflow.
            info.testTime = System.currentTimeMillis() - days * 86400000L;
            Backend.server.records.weights.keep(7, info);
        }
        WeightListActivity list = Robolectric.buildActivity(WeightListActivity_.class).setup().get();
        ListAdapter rows = ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
        assertTrue(Backend.await(() -> rows.getCount() == 3));
        // Rows 1 to 3 follow the header and are expected newest first, so position 3 is the
        // weighing from 100 days ago.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 3, 0); // the oldest
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        Backend.settle();
        // The row is gone from both the list and the server for user 7.
        assertEquals(2, rows.getCount());
        assertEquals(2, Backend.server.records.weights.of(7).size());

        WeightRecordActivity trend = Robolectric.buildActivity(WeightRecordActivity_.class).setup().get();
        // The week range shows only today's weighing; the month range below adds the one from 10
        // days ago.
        assertTrue(Backend.await(() -> weighingsShown(trend) == 1)); // this week
        trend.findViewById(R.id.tvMonth).performClick();
        assertTrue(Backend.await(() -> weighingsShown(trend) == 2));

        LinearLayout labels = trend.findViewById(R.id.llFatItem);
        // After the click only the clicked label's line is visible, checked against the first
        // label.
        assertEquals(9, labels.getChildCount());
        labels.getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, labels.getChildAt(0).findViewById(R.id.viewFatLine).getVisibility());
        assertEquals(View.VISIBLE, labels.getChildAt(1).findViewById(R.id.viewFatLine).getVisibility());
    }

    @Test
    public void weighingDeletedOfflineIsDeletedOnTheServerWhenTheNetworkIsBack() throws Exception {
        // The weighing is both on the server and saved locally while logged in offline, so the
        // deletion below cannot reach the server at once.
        RecordsTestSupport.login(false);
        WeightInfo info = new WeightInfo(61.5f, 22.4f);
        info.id = Backend.server.newId();
        info.userId = 7;
        info.testTime = System.currentTimeMillis();
        Backend.server.records.weights.keep(7, info);
        HealthRepository.getInstance().saveWeight(info);
        WeightListActivity list = Robolectric.buildActivity(WeightListActivity_.class).setup().get();
        RecordsTestSupport.settle();
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network is reported, then the connectivity broadcast is delivered by
        // hand; the test expects the receiver to send the pending deletion.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HttpClient.getInstance().serviceCache.clear();
        new AppBroadcastReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(Backend.await(() -> Backend.server.records.weights.of(7).stream().noneMatch(row -> row.id == info.id)));
        // Lets remaining background work end before the next test.
        Backend.settle();
    }
}
