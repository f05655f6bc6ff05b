package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FetalRecordsTest {

    private static FhrMonitorInfo saveRecord(long id, long testTime) {
        FhrMonitorInfo info = new FhrMonitorInfo();
        info.id = id;
        info.userId = 7;
        info.testTime = testTime;
        info.averageRate = 140;
        HealthRepository.getInstance().saveFhrMonitor(info);
        return info;
    }

    private static FetalListActivity openList() {
        FetalListActivity list = Robolectric.buildActivity(FetalListActivity_.class).setup().get();
        RecordsTestSupport.settle();
        return list;
    }

    private static int shown(FetalListActivity list) {
        return ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void offlineDeleteQueuesTheIdAndRemovesTheRow() {
        RecordsTestSupport.login(false);
        saveRecord(55, 1700000000000L);
        saveRecord(0, 1700000100000L);
        FetalListActivity list = openList();
        assertEquals(2, shown(list));

        FhrMonitorInfo synced = (FhrMonitorInfo) list.listView.getItemAtPosition(2);
        assertEquals(55, synced.id);
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 2, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvRight).performClick();

        assertEquals(Collections.singletonList(55L), AppSettings.getFhrDeviceIds());
        assertEquals(1, shown(list));
        assertEquals(1, HealthRepository.getInstance().getFhrMonitorPage(1, 10).size());
    }

    @Test
    public void onlineListMergesUnsyncedRowsWhenTheServerFails() {
        RecordsTestSupport.login(true);
        saveRecord(55, 1700000000000L);
        saveRecord(0, 1700000100000L);
        FetalListActivity list = openList();

        assertTrue(RecordsTestSupport.calls.contains("getFhrMonitorList 7"));
        assertEquals(1, shown(list));
        assertEquals(0, ((FhrMonitorInfo) list.listView.getItemAtPosition(1)).id);
    }

    @Test
    public void reportAsksForThePdfOfTheRecord() {
        RecordsTestSupport.login(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveRecord(55, 1700000000000L);
        FetalListActivity list = openList();

        list.listView.getAdapter().getView(1, null, list.listView).findViewById(R.id.tvReport).performClick();
        RecordsTestSupport.settle();

        assertEquals(Collections.singletonList("getFhrReport 55"), RecordsTestSupport.calls);
    }

    @Test
    public void itemOpensPlaybackWithTheRecord() {
        RecordsTestSupport.login(false);
        saveRecord(55, 1700000000000L);
        FetalListActivity list = openList();

        list.listView.performItemClick(null, 1, 0);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FetalPlayActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(55, ((FhrMonitorInfo) next.getSerializableExtra("fhrMonitorInfo")).id);
    }
}
