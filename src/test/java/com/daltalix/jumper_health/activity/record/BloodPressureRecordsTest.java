/*
 * Tests the blood-pressure list and trend screens, first offline against the local repository and
 * then online against the Backend server. saveRecord stores fixed readings for user 7. An id of 0
 * stands for an unsynced row and 12 for a synced one, which decides what an offline delete may
 * remove. The online test seeds twelve readings 20 days apart and checks paging in pages of 10, a
 * delete on the server, and how many readings the trend shows for the week, month and year ranges.
 */
package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.net.HttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureRecordsTest {

    /**
     * Stores one reading for user 7 with systolic 121, which the list test looks for in the first
     * row.
     */
    private static BloodPInfo saveRecord(long id, long testTime) {
        BloodPInfo info = new BloodPInfo();
        info.setId(id);
        info.setUserId(7);
        info.setTestTime(testTime);
        info.setShrinkage(121);
        info.setDiastolic(79);
        info.setHeartRate(66);
        HealthRepository.getInstance().saveBloodP(info);
        return info;
    }

    @Test
    public void offlineListShowsSavedReadingsAndDeletesOnlyUnsyncedOnes() {
        RecordsTestSupport.login(false);
        saveRecord(0, 1700000000000L);
        saveRecord(12, 1700090000000L);
        BloodPListActivity list = Robolectric.buildActivity(BloodPListActivity_.class).setup().get();
        RecordsTestSupport.settle();
        // Adapter positions count the header view, so position 1 is the first reading row and
        // holds the expected "121".
        assertEquals(2, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("121", ((TextView) list.listView.getAdapter().getView(1, null, list.listView)
                .findViewById(R.id.tvShrinkage)).getText().toString());

        // Positions 1 and 2 are the two readings. Deleting from the bottom up keeps position 1
        // pointing at its row if the row at 2 is removed.
        for (int position : new int[]{2, 1}) {
            list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, position, 0);
            // tvRight confirms the delete dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        }

        // the synced reading needs the server to go; the unsynced one is gone from the list and the DAO
        assertEquals(1, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());
        // Only the synced reading with id 12 remains, both in the list and in the repository.
        assertEquals(12, HealthRepository.getInstance().getBloodPList().get(0).getId());
        assertEquals(1, HealthRepository.getInstance().getBloodPList().size());

        // btnRight opens the trend screen.
        list.findViewById(R.id.btnRight).performClick();
        assertEquals(BloodPRecordActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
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
     * Reads the chart view's private datas list and counts only entries with systolic above 0. It
     * returns -1 while the list has not been set, so an await keeps polling.
     */
    private static int readingsShown(BloodPRecordActivity trend) {
        List<BloodPInfo> shown = ReflectionHelpers.getField(((ViewGroup) trend.findViewById(R.id.rlWeightView)).getChildAt(0), "datas");
        return shown == null ? -1 : (int) shown.stream().filter(info -> info.getShrinkage() > 0).count();
    }

    @Test
    public void onlineListPagesAndDeletesOnTheServerAndTheTrendShowsEachRange() throws Exception {
        RecordsTestSupport.login(true);
        HttpClient.getInstance().serviceCache.clear(); // the app's own REST interface, to the stand-in
        // The readings fall on days 0, 20, …, 220 before now, with systolic 110 + i.
        for (int i = 0; i < 12; i++) { // one reading every 20 days
            Backend.server.records.pressures.keep(7, new BloodPInfo(System.currentTimeMillis() - i * 20 * 86400000L, null,
                    Backend.server.newId(), 110 + i, 70, 66, 1, 7));
        }
        BloodPListActivity list = Robolectric.buildActivity(BloodPListActivity_.class).setup().get();
        ListAdapter rows = ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
        // The first page holds 10 readings. onRefresh below fetches the remaining 2.
        assertTrue(Backend.await(() -> rows.getCount() == 10));
        list.onRefresh(); // scrolled to the end: the next page
        // Advances the main looper by 10 ms so the refresh's posted work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(Backend.await(() -> rows.getCount() == 12));

        // Position 1 is the newest reading, the one from day 0.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0); // the newest
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(Backend.await(() -> rows.getCount() == 11));
        assertEquals(11, Backend.server.records.pressures.of(7).size());

        BloodPRecordActivity trend = Robolectric.buildActivity(BloodPRecordActivity_.class).setup().get();
        // With day 0 deleted, the week range is empty. The month range holds only day 20, and the
        // year range holds days 20 to 220, which is 11 readings.
        assertTrue(Backend.await(() -> readingsShown(trend) == 0)); // none this week
        trend.findViewById(R.id.tvMonth).performClick();
        assertTrue(Backend.await(() -> readingsShown(trend) == 1));
        trend.findViewById(R.id.tvYear).performClick();
        assertTrue(Backend.await(() -> readingsShown(trend) == 11));
    }
}
