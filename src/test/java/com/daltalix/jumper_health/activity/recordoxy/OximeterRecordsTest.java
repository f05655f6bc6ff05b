package com.daltalix.jumper_health.activity.recordoxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.record.RecordsTestSupport;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OximeterRecordsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static OximeterInfo saveRecord(long id) {
        OximeterInfo info = new OximeterInfo();
        info.id = id;
        info.userId = 7;
        info.testTime = 1700000000000L;
        info.averageOxygen = 97;
        info.averagePulse = 80;
        HealthRepository.getInstance().saveOximeter(info);
        return info;
    }

    @Test
    public void offlineListDeletesQueueTheIdAndItemsOpenTheDetail() {
        RecordsTestSupport.login(false);
        saveRecord(31);
        OximeterListActivity list = Robolectric.buildActivity(OximeterListActivity_.class).setup().get();
        RecordsTestSupport.settle();
        assertEquals(1, ((HeaderViewListAdapter) list.refreshListView.getAdapter()).getWrappedAdapter().getCount());

        list.refreshListView.performItemClick(null, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OximeterDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(31, ((OximeterInfo) next.getSerializableExtra("OximeterDetailActivity.monitorInfo")).id);

        list.refreshListView.getOnItemLongClickListener().onItemLongClick(list.refreshListView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertEquals(Collections.singletonList(31L), AppSettings.getOxyDeviceIds());
        assertTrue(HealthRepository.getInstance().queryAll().isEmpty());
    }

    @Test
    public void detailDrawsTheSavedSpo2AndPulseFiles() throws Exception {
        RecordsTestSupport.login(false);
        OximeterInfo info = saveRecord(31);
        File oxygen = folder.newFile("oxy.json");
        Files.write(oxygen.toPath(), "[98,97,96]".getBytes());
        File pulse = folder.newFile("pulse.json");
        Files.write(pulse.toPath(), "[72,75,77]".getBytes());
        info.oxygenPath = oxygen.getPath();
        info.pulsePath = pulse.getPath();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OximeterDetailActivity_.class)
                .putExtra("OximeterDetailActivity.monitorInfo", info);
        OximeterDetailActivity detail = Robolectric.buildActivity(OximeterDetailActivity_.class, intent).setup().get();
        RecordsTestSupport.settle();

        assertEquals("98", ((TextView) detail.findViewById(R.id.tvSPo2)).getText().toString());
        assertEquals("72", ((TextView) detail.findViewById(R.id.tvPR)).getText().toString());
        detail.onScrolled(100000, true);
        assertEquals("96", ((TextView) detail.findViewById(R.id.tvSPo2)).getText().toString());
        assertEquals("77", ((TextView) detail.findViewById(R.id.tvPR)).getText().toString());
    }

    @Test
    public void trendTabsSwitchAndEachAsksForItsPeriod() {
        RecordsTestSupport.login(true);
        OximeterRecordActivity record = Robolectric.buildActivity(OximeterRecordActivity_.class).setup().get();
        record.findViewById(R.id.month).performClick();
        assertEquals("month", record.getTabHost().getCurrentTabTag());

        // Robolectric's LocalActivityManager does not start the tab's activity: start them as the tab would.
        Robolectric.buildActivity(DayActivity_.class).setup();
        Robolectric.buildActivity(MonthActivity_.class).setup();
        RecordsTestSupport.settle();
        assertEquals(java.util.Arrays.asList("getOximeterChart 7", "getOximeterRunChart 7"), RecordsTestSupport.calls);
    }
}
