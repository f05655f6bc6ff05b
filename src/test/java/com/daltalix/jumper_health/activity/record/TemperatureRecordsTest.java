package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TemperatureRecordsTest {

    @Test
    public void offlineDeleteIsReplayedToTheTemperatureEndpoint() {
        RecordsTestSupport.login(false);
        TempertureInfo info = new TempertureInfo();
        info.id = 31;
        info.userId = 7;
        info.averageValue = 36.8f;
        info.monitorTime = 1699963200000L;
        HealthRepository.getInstance().saveTemperture(info);
        TemperatureListActivity list = Robolectric.buildActivity(TemperatureListActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());

        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(HealthRepository.getInstance().getTempertureHistory().isEmpty());
        assertTrue(AppSettings.getFhrDeviceIds().isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        OfflineDataUploader.uploadAllOffline(app);
        assertTrue(RecordsTestSupport.calls.toString(), RecordsTestSupport.calls.contains("deleteTemperature 31"));
        assertFalse(RecordsTestSupport.calls.contains("deleteFhrMonitor 31"));
    }

    @Test
    public void itemOpensTheDayOfTheRecord() {
        RecordsTestSupport.login(false);
        TempertureInfo info = new TempertureInfo();
        info.id = 31;
        info.userId = 7;
        info.tempType = 1;
        info.monitorTime = 1699963200000L;
        HealthRepository.getInstance().saveTemperture(info);
        TemperatureListActivity list = Robolectric.buildActivity(TemperatureListActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        list.listView.performItemClick(null, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemperatureRecordActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("2023-11-14", next.getStringExtra("TemperatureRecordActivity.date"));
        assertEquals(1, next.getIntExtra("TemperatureRecordActivity.tempType", 0));
    }

    @Test
    public void recordOpensTheMonthOfTheDateAndAsksForEachChosenDay() {
        RecordsTestSupport.login(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureRecordActivity_.class)
                .putExtra("TemperatureRecordActivity.date", "2023-11-14");
        TemperatureRecordActivity record = Robolectric.buildActivity(TemperatureRecordActivity_.class, intent).setup().get();
        RecordsTestSupport.settle();
        assertEquals("November 2023", ((TextView) record.findViewById(R.id.tvMonth)).getText().toString());
        assertTrue(RecordsTestSupport.calls.toString(), RecordsTestSupport.calls.contains("getTemperaturePage 7"));
        assertTrue(RecordsTestSupport.calls.toString(), RecordsTestSupport.calls.contains("getMonitorDates 7"));

        GridView grid = record.findViewById(R.id.mGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("2023-11-20".equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, 0);
            }
        }
        RecordsTestSupport.settle();
        assertEquals(2, Collections.frequency(RecordsTestSupport.calls, "getTemperaturePage 7"));

        record.findViewById(R.id.imgLeft).performClick();
        assertEquals("October 2023", ((TextView) record.findViewById(R.id.tvMonth)).getText().toString());
    }
}
