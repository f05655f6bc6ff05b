/*
 * Robolectric tests for the records tab of MainActivity and for ActivityNavigator.openRecordList.
 * With several devices enabled, the tab lists one MonitorHistoryInfo per device carrying its
 * latest value, and a tap opens that device's record list. With a single device enabled,
 * openRecordList goes straight to that device's list.
 */
package com.daltalix.jumper_health.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity;
import com.daltalix.jumper_health.activity.MainActivity_;
import com.daltalix.jumper_health.activity.record.BloodPListActivity_;
import com.daltalix.jumper_health.activity.record.FetalListActivity_;
import com.daltalix.jumper_health.activity.record.RecordsTestSupport;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.MonitorHistoryInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsOverviewTest {

    @Test
    public void recordsTabShowsLatestValuePerEnabledDeviceAndOpensItsList() {
        RecordsTestSupport.login(false);
        DeviceSettings.setFetalEnabled(true);
        // Fetal and blood pressure are enabled, so the tab lists exactly two entries.
        DeviceSettings.setBloodPressEnabled(true);
        FhrMonitorInfo fhr = new FhrMonitorInfo();
        fhr.userId = 7;
        fhr.testTime = 1700000000000L;
        fhr.averageRate = 142;
        fhr.fetalMoveTimes = "3";
        // Only a fetal record is stored; its average rate becomes that entry's first data.
        HealthRepository.getInstance().saveFhrMonitor(fhr);

        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Index 2 selects the records tab.
        main.tabHost.setCurrentTab(2);
        RecordsTestSupport.settle();

        ListView list = main.findViewById(R.id.list_history);
        assertEquals(2, list.getAdapter().getCount());
        MonitorHistoryInfo fetal = (MonitorHistoryInfo) list.getAdapter().getItem(0);
        assertEquals(1006, fetal.type);
        assertEquals("142", fetal.firstData);
        // Blood pressure has no record, so its entry shows "--".
        assertEquals("--", ((MonitorHistoryInfo) list.getAdapter().getItem(1)).firstData);

        // A null view is enough here: the click is handled by position, and 0 is the fetal entry.
        list.performItemClick(null, 0, 0);
        assertEquals(FetalListActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleDeviceModeOpensThatDevicesListDirectly() {
        RecordsTestSupport.login(false);
        DeviceSettings.setBloodPressEnabled(true);
        // OnDeviceMoreView passes its screen as the context
        ActivityNavigator.openRecordList(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        assertEquals(BloodPListActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
