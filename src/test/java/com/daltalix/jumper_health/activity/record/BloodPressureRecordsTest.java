package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.BloodPInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureRecordsTest {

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
        assertEquals(2, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("121", ((TextView) list.listView.getAdapter().getView(1, null, list.listView)
                .findViewById(R.id.tvShrinkage)).getText().toString());

        for (int position : new int[]{2, 1}) {
            list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, position, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        }

        // the synced reading needs the server to go; the unsynced one is gone from the list and the DAO
        assertEquals(1, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());
        assertEquals(12, HealthRepository.getInstance().getBloodPList().get(0).getId());
        assertEquals(1, HealthRepository.getInstance().getBloodPList().size());

        list.findViewById(R.id.btnRight).performClick();
        assertEquals(BloodPRecordActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendAsksAgainForEachRangeTab() {
        RecordsTestSupport.login(true);
        BloodPRecordActivity trend = Robolectric.buildActivity(BloodPRecordActivity_.class).setup().get();
        RecordsTestSupport.settle();
        trend.findViewById(R.id.tvMonth).performClick();
        trend.findViewById(R.id.tvYear).performClick();
        RecordsTestSupport.settle();

        assertEquals(Arrays.asList("getBloodPressureTrendChart 7", "getBloodPressureTrendChart 7",
                "getBloodPressureTrendChart 7"), RecordsTestSupport.calls);
    }
}
