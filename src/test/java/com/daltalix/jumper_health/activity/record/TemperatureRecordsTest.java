/*
 * Covers the temperature list and the day record it opens. Offline, a deleted reading is removed
 * locally and is later replayed to the temperature delete endpoint once uploadAllOffline runs with
 * a network; a row opens the record for its day and type. Online, keepOnServer() puts rows on the
 * test server with their readings in a stored file, and the list deletes there. The record screen
 * then marks the days that have rows and charts the chosen day, which charted() reads back.
 */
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
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.DateUtils;
import com.google.gson.Gson;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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
        // One data row, with the header not counted.
        assertEquals(1, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());

        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // The reading is removed from local history, and the fetal device queue stays empty, so
        // temperature deletes are not put there.
        assertTrue(HealthRepository.getInstance().getTempertureHistory().isEmpty());
        assertTrue(AppSettings.getFhrDeviceIds().isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        // Brings the network back as a connected mobile connection before replaying the offline
        // work.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        OfflineDataUploader.uploadAllOffline(app);
        // The login proxy notes each call as its method name followed by a Long first argument, so
        // this entry proves the temperature endpoint got id 31; on failure the message lists every
        // call.
        assertTrue(RecordsTestSupport.calls.toString(), RecordsTestSupport.calls.contains("deleteTemperature 31"));
        // The same id must not have reached the fetal delete endpoint.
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
        // The extras give the record's day, formatted from monitorTime, and its temperature type.
        assertEquals("2023-11-14", next.getStringExtra("TemperatureRecordActivity.date"));
        assertEquals(1, next.getIntExtra("TemperatureRecordActivity.tempType", 0));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /** A row on the server as the patch upload leaves it: its readings in a file. */
    private static void keepOnServer(String day, int tempType, float... readings) {
        // Readings start 8 hours into the given day, which is 8 × 3600000 ms after its parsed
        // start.
        long start = DateUtils.parseDate(day) + 8 * 3600000L;
        List<TempertureInfo> file = new ArrayList<>();
        // One reading a minute, so with two readings the file holds times start and start + 60000
        // ms.
        for (int i = 0; i < readings.length; i++) file.add(new TempertureInfo(start + i * 60000L, readings[i]));
        // The row itself carries only the last reading as its value, so a chart showing every
        // reading must have come from the file.
        TempertureInfo row = new TempertureInfo(start, readings[readings.length - 1]);
        row.id = Backend.server.newId();
        row.userId = 7;
        row.tempType = tempType;
        // The file's JSON bytes are stored on the server, and the row keeps the returned
        // reference.
        row.tempFile = Backend.server.store("temp.json", new Gson().toJson(file).getBytes());
        Backend.server.records.temperatures.keep(7, row);
    }

    private static String charted(TemperatureRecordActivity record) {
        // Reads the screen's private tempList field, the data behind its chart.
        List<TempertureInfo> shown = ReflectionHelpers.getField(record, "tempList");
        // Joins the average values with spaces, so readings 36.9 and 37.0 give "36.9 37.0".
        return shown.stream().map(info -> info.averageValue + "").collect(Collectors.joining(" "));
    }

    @Test
    public void onlineListDeletesOnTheServerAndTheRecordMarksTheMonthAndChartsEachDay() throws Exception {
        RecordsTestSupport.login(true);
        HttpClient.getInstance().serviceCache.clear(); // the app's own REST interface, to the stand-in
        // Three rows: two of type 1 on different days and one of type 3, the last being the
        // newest.
        keepOnServer("2023-11-14", 1, 36.9f, 37.0f);
        keepOnServer("2023-11-20", 1, 37.4f);
        keepOnServer("2023-11-21", 3, 36.5f); // the thermometer
        TemperatureListActivity list = Robolectric.buildActivity(TemperatureListActivity_.class).setup().get();
        ListAdapter rows = ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
        // Rows arrive from the server in the background, so the count is polled.
        assertTrue(Backend.await(() -> rows.getCount() == 3));
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0); // the newest
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        Backend.settle();
        // The newest row, the type 3 one, is gone from the server, which leaves two.
        assertEquals(2, Backend.server.records.temperatures.of(7).size());

        list.listView.performItemClick(null, 2, 0); // the 14th
        // Opens the record screen with the intent the list started.
        TemperatureRecordActivity record = Robolectric.buildActivity(TemperatureRecordActivity_.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(Backend.await(() -> charted(record).equals("36.9 37.0"))); // from the downloaded file
        assertEquals("November 2023", ((TextView) record.findViewById(R.id.tvMonth)).getText().toString());
        GridView grid = record.findViewById(R.id.mGridView);
        List<String> days = new ArrayList<>(), marked = new ArrayList<>();
        // Walks every grid cell, keeping its day string and noting each cell whose tvPoint dot is
        // visible.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            days.add((String) grid.getAdapter().getItem(i));
            if (grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvPoint).getVisibility() == View.VISIBLE) marked.add(days.get(i));
        }
        // Exactly the days of the two rows left on the server are marked.
        assertEquals(Arrays.asList("2023-11-14", "2023-11-20"), marked);

        // Choosing the other marked day loads that day's file, whose single reading is 37.4.
        grid.performItemClick(null, days.indexOf("2023-11-20"), 0);
        assertTrue(Backend.await(() -> charted(record).equals("37.4")));
        // imgLeft steps the month label back by one month.
        record.findViewById(R.id.imgLeft).performClick();
        assertEquals("October 2023", ((TextView) record.findViewById(R.id.tvMonth)).getText().toString());
    }
}
