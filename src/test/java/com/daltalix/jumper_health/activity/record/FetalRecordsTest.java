/*
 * Drives the fetal record list with the network off and on. Offline, deleting an uploaded record
 * queues its id. Online, the list uploads local records, merges them with the server's, opens a
 * PDF report and deletes on the server, and a row opens playback. saveRecord() stores a bare
 * record, withFiles() adds the three recording files and saves it again, and openList() builds the
 * list and settles its loading. shown() counts data rows of the wrapped adapter, leaving out the
 * list header. The test server runs for the whole class.
 */
package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FetalRecordsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    private static FhrMonitorInfo saveRecord(long id, long testTime) {
        FhrMonitorInfo info = new FhrMonitorInfo();
        info.id = id;
        info.userId = 7;
        info.testTime = testTime;
        // An averageRate of 140 is the figure the PDF report is later checked for.
        info.averageRate = 140;
        HealthRepository.getInstance().saveFhrMonitor(info);
        return info;
    }

    /** The recording's files, as the monitor writes them. */
    private void withFiles(FhrMonitorInfo info) throws Exception {
        info.voicePath = write("RIFF");
        info.fhrFilePath = write("[140,150]");
        info.tocoFilePath = write("[10,20]");
        // Saved a second time with the paths; the list still shows one row per record, so the
        // second save replaces the first.
        HealthRepository.getInstance().saveFhrMonitor(info);
    }

    private String write(String text) throws Exception {
        // Each call creates a new, uniquely named file in the test's folder.
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes());
        return file.getPath();
    }

    private static FetalListActivity openList() {
        FetalListActivity list = Robolectric.buildActivity(FetalListActivity_.class).setup().get();
        // Lets the list's background load post its rows before callers count them.
        RecordsTestSupport.settle();
        return list;
    }

    private static int shown(FetalListActivity list) {
        return ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void offlineDeleteQueuesTheIdAndRemovesTheRow() {
        RecordsTestSupport.login(false);
        // Id 55 has the older test time and id 0 the newer, so the list puts id 0 at position 1
        // and id 55 at position 2.
        saveRecord(55, 1700000000000L);
        saveRecord(0, 1700000100000L);
        FetalListActivity list = openList();
        assertEquals(2, shown(list));

        FhrMonitorInfo synced = (FhrMonitorInfo) list.listView.getItemAtPosition(2);
        assertEquals(55, synced.id);
        // A long press opens the delete dialog, and clicking tvRight confirms it.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 2, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvRight).performClick();

        // Offline, deleting the record with id 55 queues that id instead of calling the server,
        // and the local store keeps only the other record.
        assertEquals(Collections.singletonList(55L), AppSettings.getFhrDeviceIds());
        assertEquals(1, shown(list));
        assertEquals(1, HealthRepository.getInstance().getFhrMonitorPage(1, 10).size());
    }

    @Test
    public void onlineUploadsListDeleteAndReportGoThroughTheServer() throws Exception {
        RecordsTestSupport.login(true);
        // Uses the app's real REST interface in place of the failing proxy that login installed.
        HttpClient.getInstance().serviceCache.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO);
        withFiles(saveRecord(0, 1700000000000L));
        withFiles(saveRecord(0, 1700000100000L));
        FetalListActivity list = openList();
        assertEquals(2, shown(list));

        // upload one, then all the others
        list.listView.getAdapter().getView(1, null, list.listView).findViewById(R.id.imgUnUpload).performClick();
        // One row's upload icon sends that record alone, leaving one unsynced record.
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getUnsyncedFhrMonitor().size() == 1));
        // btnRight uploads whatever is still unsynced.
        list.findViewById(R.id.btnRight).performClick();
        assertTrue(Backend.await(() -> HealthRepository.getInstance().getUnsyncedFhrMonitor().isEmpty()));
        assertEquals(2, Backend.server.recordings.heart(7).size());
        // The server's first heart record stores the heart-rate file's text, [140,150], as its
        // record file.
        assertEquals("[140,150]", new String(Backend.server.file(Backend.server.recordings.heart(7).get(0).recordFiles)));

        // a new list: the server's rows and the unsynced one, each once
        withFiles(saveRecord(0, 1700000200000L));
        FetalListActivity again = openList();
        // Three rows: the two server records plus the new local one, with the uploaded local
        // copies not listed a second time.
        assertTrue(Backend.await(() -> shown(again) == 3));
        FhrMonitorInfo synced = (FhrMonitorInfo) again.listView.getItemAtPosition(2);
        // Position 2 is the second data row, and it matches the server's second heart record.
        assertEquals(Backend.server.recordings.heart(7).get(1).id, synced.id);

        // its report opens as a PDF of its figures
        again.listView.getAdapter().getView(2, null, again.listView).findViewById(R.id.tvReport).performClick();
        // The report is built in the background, so the test waits for the next activity to start.
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        String pdf = new String(Files.readAllBytes(Paths.get(next.getStringExtra("path"))));
        // The intent's path extra names a PDF file whose text includes the record's average rate
        // of 140.
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("average 140 bpm") && pdf.endsWith("%%EOF\n"));
        FetalPDFActivity report = Robolectric.buildActivity(FetalPDFActivity.class, next).setup().get();
        assertTrue(((TextView) report.findViewById(R.id.pdfView)).getText().toString().contains("loaded"));
        report.findViewById(R.id.share).performClick(); // shares the report's image
        // The share click starts a chooser; its wrapped intent carries in EXTRA_TEXT the server
        // key of the shared file, whose bytes must decode as an image.
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Backend.server.file(shared.getStringExtra(Intent.EXTRA_TEXT)))));

        // delete it: gone from the server, nothing queued
        again.listView.getOnItemLongClickListener().onItemLongClick(again.listView, null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Online, the delete goes to the server, which is left with one heart record.
        assertTrue(Backend.await(() -> Backend.server.recordings.heart(7).size() == 1));
        RecordsTestSupport.settle();
        // Nothing is queued, because the delete reached the server.
        assertTrue(AppSettings.getFhrDeviceIds().isEmpty());
    }

    @Test
    public void itemOpensPlaybackWithTheRecord() {
        RecordsTestSupport.login(false);
        saveRecord(55, 1700000000000L);
        FetalListActivity list = openList();

        // Position 1 is the only data row below the header.
        list.listView.performItemClick(null, 1, 0);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FetalPlayActivity_.class.getName(), next.getComponent().getClassName());
        // The record travels to playback as the serializable extra fhrMonitorInfo.
        assertEquals(55, ((FhrMonitorInfo) next.getSerializableExtra("fhrMonitorInfo")).id);
    }
}
