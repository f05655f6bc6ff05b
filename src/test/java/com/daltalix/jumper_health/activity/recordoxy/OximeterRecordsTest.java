/*
 * Robolectric tests of the oximeter record screens, offline and online: the records list, the
 * detail chart and the trend tabs. One Backend runs for the whole class. Each test logs in through
 * RecordsTestSupport, puts records into the HealthRepository singleton and builds the screens. It
 * then checks the list adapter's count, the intents started, the dialogs confirmed and what
 * AppSettings or the server's recordings hold afterwards. The offline test finds a deleted
 * record's id left in AppSettings. The online test uploads to the server, deletes there and reads
 * rows and chart data back from it.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.record.RecordsTestSupport;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OximeterRecordsTest {
    /**
     * Each test gets fresh files for the SpO2 and pulse JSON arrays, and they are removed after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The Backend is started once and shared by every test in the class; stopServer shuts it down
     * after the last one.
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
     * Every record belongs to user 7 with averages of 97 SpO2 and 80 pulse. The online test relies
     * on these numbers: recordings.oxygen(7) queries that user, and the month and year tabs must
     * contain 80.0 and 97.0. The same object is returned so a caller can add file paths to it.
     */
    private static OximeterInfo saveRecord(long id, long testTime) {
        OximeterInfo info = new OximeterInfo();
        info.id = id;
        info.userId = 7;
        info.testTime = testTime;
        info.averageOxygen = 97;
        info.averagePulse = 80;
        HealthRepository.getInstance().saveOximeter(info);
        return info;
    }

    @Test
    public void offlineListDeletesQueueTheIdAndItemsOpenTheDetail() {
        RecordsTestSupport.login(false);
        saveRecord(31, 1700000000000L);
        OximeterListActivity list = Robolectric.buildActivity(OximeterListActivity_.class).setup().get();
        RecordsTestSupport.settle();
        // The list's adapter is wrapped in a HeaderViewListAdapter, so the count is taken from the
        // wrapped adapter to leave header rows out.
        assertEquals(1, ((HeaderViewListAdapter) list.refreshListView.getAdapter()).getWrappedAdapter().getCount());

        // Position 0 is the header, so position 1 is the first and only record.
        list.refreshListView.performItemClick(null, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OximeterDetailActivity_.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the whole record as a Serializable extra under this key.
        assertEquals(31, ((OximeterInfo) next.getSerializableExtra("OximeterDetailActivity.monitorInfo")).id);

        // The long click goes straight to the listener, and tvRight on the dialog it opens
        // confirms the delete.
        list.refreshListView.getOnItemLongClickListener().onItemLongClick(list.refreshListView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Offline, the delete removes the row from the repository and leaves its id, 31, in the
        // AppSettings id list.
        assertEquals(Collections.singletonList(31L), AppSettings.getOxyDeviceIds());
        assertTrue(HealthRepository.getInstance().queryAll().isEmpty());
    }

    @Test
    public void detailDrawsTheSavedSpo2AndPulseFiles() throws Exception {
        RecordsTestSupport.login(false);
        OximeterInfo info = saveRecord(31, 1700000000000L);
        File oxygen = folder.newFile("oxy.json");
        Files.write(oxygen.toPath(), "[98,97,96]".getBytes());
        File pulse = folder.newFile("pulse.json");
        Files.write(pulse.toPath(), "[72,75,77]".getBytes());
        // The paths are set only on this object, which reaches the detail through the intent
        // extra.
        info.oxygenPath = oxygen.getPath();
        info.pulsePath = pulse.getPath();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OximeterDetailActivity_.class)
                .putExtra("OximeterDetailActivity.monitorInfo", info);
        OximeterDetailActivity detail = Robolectric.buildActivity(OximeterDetailActivity_.class, intent).setup().get();
        RecordsTestSupport.settle();

        // Before any scrolling the readouts show the first samples: 98 from [98,97,96] and 72 from
        // [72,75,77].
        assertEquals("98", ((TextView) detail.findViewById(R.id.tvSPo2)).getText().toString());
        assertEquals("72", ((TextView) detail.findViewById(R.id.tvPR)).getText().toString());
        // An offset of 100000 is far past the chart's end, so the readouts move to the last
        // samples, 96 and 77.
        detail.onScrolled(100000, true);
        assertEquals("96", ((TextView) detail.findViewById(R.id.tvSPo2)).getText().toString());
        assertEquals("77", ((TextView) detail.findViewById(R.id.tvPR)).getText().toString());
    }

    @Test
    public void onlineListUploadsDeletesAndTheDetailAndChartsComeFromTheServer() throws Exception {
        // The true argument logs in online, so the screens talk to the Backend server.
        RecordsTestSupport.login(true);
        // Services cached by HttpClient in earlier tests are dropped before this test makes its
        // calls.
        HttpClient.getInstance().serviceCache.clear();
        long now = System.currentTimeMillis();
        // Both records have id 0 and are one second apart, and both are still unsynced. withFiles
        // gives each of them its own data files.
        withFiles(saveRecord(0, now - 1000));
        withFiles(saveRecord(0, now));
        OximeterListActivity list = Robolectric.buildActivity(OximeterListActivity_.class).setup().get();
        // The assertion fails if Backend.await gives up before the list shows both rows.
        assertTrue(Backend.await(() -> shown(list) == 2));

        // upload all, then delete one
        list.uploadContainer.getChildAt(0).performClick();
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getUnsyncedOximeter().isEmpty()));
        assertEquals(2, Backend.server.recordings.oxygen(7).size());
        list.refreshListView.getOnItemLongClickListener().onItemLongClick(list.refreshListView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Online, the delete goes to the server, which drops from 2 recordings to 1.
        assertTrue(Backend.await(() -> Backend.server.recordings.oxygen(7).size() == 1));
        RecordsTestSupport.settle();
        // The delete reached the server, so no id is kept in AppSettings.
        assertTrue(AppSettings.getOxyDeviceIds().isEmpty());

        // a new list shows the server's row; its detail draws the files it downloads
        OximeterListActivity again = Robolectric.buildActivity(OximeterListActivity_.class).setup().get();
        assertTrue(Backend.await(() -> shown(again) == 1));
        again.refreshListView.performItemClick(null, 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A row loaded from the server has no local oxygenPath, so the detail has to download its
        // files before it can draw them.
        assertNull(((OximeterInfo) next.getSerializableExtra("OximeterDetailActivity.monitorInfo")).oxygenPath);
        OximeterDetailActivity detail = Robolectric.buildActivity(OximeterDetailActivity_.class, next).setup().get();
        assertTrue(Backend.await(() -> "98".equals(((TextView) detail.findViewById(R.id.tvSPo2)).getText().toString())));
        assertEquals("72", ((TextView) detail.findViewById(R.id.tvPR)).getText().toString());

        // the trend tabs: day (latest record's curves), month and year (averages in range)
        OximeterRecordActivity record = Robolectric.buildActivity(OximeterRecordActivity_.class).setup().get();
        // Clicking month switches the tab host to the tab tagged "month".
        record.findViewById(R.id.month).performClick();
        assertEquals("month", record.getTabHost().getCurrentTabTag());
        // Robolectric's LocalActivityManager does not start the tab's activity: start them as the tab would.
        DayActivity day = Robolectric.buildActivity(DayActivity_.class).setup().get();
        MonthActivity month = Robolectric.buildActivity(MonthActivity_.class).setup().get();
        YearActivity year = Robolectric.buildActivity(YearActivity_.class).setup().get();
        // The day tab gets the curves of the latest record. Month and year get averages, which
        // must include the saved 80 pulse and 97 SpO2.
        assertTrue(Backend.await(() -> !day.getBmpPointValues().isEmpty() && month.getBmpValues().contains(80.0)
                && year.getOxyValues().contains(97.0)));
        // The first day curve is exactly the pulse file, [72,75,77].
        assertEquals(Arrays.asList(72, 75, 77), day.getBmpPointValues().get(0));

        // the custom tab's range, today..today, keeps today's record; chosen again, it takes the last one's place
        ActivityController<CustomActivity_> tab = Robolectric.buildActivity(CustomActivity_.class).setup();
        CustomActivity custom = tab.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertTrue(Backend.await(() -> custom.getOxyValues().contains(97.0)));
        // The values are copied so the later comparison is against this first result, not a live
        // list.
        List<Double> oxygen = new ArrayList<>(custom.getOxyValues());
        List<Double> pulse = new ArrayList<>(custom.getBmpValues());
        // Pausing and resuming brings the range dialog back. Confirming the same range again must
        // replace the values, so the lists stay equal instead of growing.
        tab.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        Backend.settle();
        assertEquals(oxygen, custom.getOxyValues());
        assertEquals(pulse, custom.getBmpValues());
    }

    /**
     * Returns the number of record rows, without the header, as in the offline test.
     */
    private static int shown(OximeterListActivity list) {
        return ((HeaderViewListAdapter) list.refreshListView.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Writes fresh temporary files with the same SpO2 and pulse arrays for each record. It then
     * saves the record again, this time with its paths set.
     */
    private void withFiles(OximeterInfo info) throws Exception {
        info.oxygenPath = folder.newFile().getPath();
        Files.write(Paths.get(info.oxygenPath), "[98,97,96]".getBytes());
        info.pulsePath = folder.newFile().getPath();
        Files.write(Paths.get(info.pulsePath), "[72,75,77]".getBytes());
        HealthRepository.getInstance().saveOximeter(info);
    }
}
