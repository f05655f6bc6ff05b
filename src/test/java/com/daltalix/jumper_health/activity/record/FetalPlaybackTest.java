/*
 * Robolectric tests of playing a fetal monitoring record in FetalPlayActivity, run against the
 * Backend test server started once for the class. record() writes a four-byte voice file and JSON
 * arrays of 240 FHR and toco values into a temporary folder and fills an FhrMonitorInfo with their
 * paths. playsWithItsCurves opens the player on an intent, waits for the total time, starts
 * playback and checks the values shown. The tests play a local record, play one kept only on the
 * server after upload and local deletion, and check that playback goes on after the chart is let
 * go.
 */
package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.daltalix.jumper_health.Backend;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.net.HttpClient;
import com.daltalix.jumper_health.presenter.FhrUploadTask;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetalPlaybackTest {
    /**
     * A fresh folder for each test, deleted with its files afterwards.
     */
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

    /** A record as the monitor saves it: 2 minutes of FHR 150 and toco 20, one fetal move. */
    private FhrMonitorInfo record(long id) throws Exception {
        // newFile throws if the name already exists, so record() can be called only once per test.
        File voice = folder.newFile("rec.wav");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        File fhrFile = folder.newFile("fhr.json");
        // nCopies(240, 150).toString() gives "[150, 150, …]", a JSON array of 240 numbers, which
        // the player shows as 02:00, i.e. two values a second.
        Files.write(fhrFile.toPath(), Collections.nCopies(240, 150).toString().getBytes());
        File tocoFile = folder.newFile("toco.json");
        Files.write(tocoFile.toPath(), Collections.nCopies(240, 20).toString().getBytes());
        FhrMonitorInfo record = new FhrMonitorInfo();
        record.id = id;
        record.userId = 7;
        record.testTime = 1700000000000L;
        record.voicePath = voice.getPath();
        record.fhrFilePath = fhrFile.getPath();
        record.tocoFilePath = tocoFile.getPath();
        // One move at 0:10, which is why the player is expected to show a move count of "1".
        record.fetalMoveValue = "[{\"minutes\":0,\"seconds\":10}]";
        return record;
    }

    /** Plays the record of the intent and checks its curves. */
    private static void playsWithItsCurves(Intent intent) throws Exception {
        // The media is reported as 60000 ms long while the expected total below is 02:00, the
        // length of the curves.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<FetalPlayActivity_> controller = Robolectric.buildActivity(FetalPlayActivity_.class, intent).setup();
        FetalPlayActivity play = controller.get();
        TextView total = play.findViewById(R.id.tvTotalTime);
        // Loading runs in the background, so the total time is awaited before anything is clicked.
        assertTrue(Backend.await(() -> "02:00".equals(total.getText().toString())));
        assertEquals("1", ((TextView) play.findViewById(R.id.tvFhrMoveValue)).getText().toString());

        ((CheckBox) play.findViewById(R.id.buttonFetal)).performClick();
        RecordsTestSupport.settle();
        RecordsTestSupport.settle();

        // After the play button is clicked and the looper settled, the play state is expected to
        // be 1 and the first curve values shown.
        assertEquals(1, play.logPlayState());
        assertEquals("150", ((TextView) play.findViewById(R.id.tvFhr)).getText().toString());
        assertEquals("20", ((TextView) play.findViewById(R.id.tvToco)).getText().toString());
        // Tearing the activity down ends its playback before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void playsTheLocalRecordingWithItsFhrAndTocoCurves() throws Exception {
        RecordsTestSupport.login(false);
        // login(false) makes the screen use only the record passed in the intent.
        playsWithItsCurves(new Intent(RuntimeEnvironment.getApplication(), FetalPlayActivity_.class)
                .putExtra("fhrMonitorInfo", record(55)));
    }

    @Test
    public void recordWhoseFilesAreOnlyOnTheServerIsDownloadedAndPlayed() throws Exception {
        RecordsTestSupport.login(true);
        // Cached service objects are cleared so the client makes fresh calls to the Backend for
        // this test.
        HttpClient.getInstance().serviceCache.clear();
        FhrMonitorInfo record = record(0);
        HealthRepository.getInstance().saveFhrMonitor(record);
        List<Object> uploaded = new ArrayList<>();
        // The upload result is added to the list; the await below waits for a non-null first
        // result.
        new FhrUploadTask(RuntimeEnvironment.getApplication(), uploaded::add).upload(record);
        assertTrue(Backend.await(() -> !uploaded.isEmpty() && uploaded.get(0) != null));
        // another phone: none of the record is kept here
        HealthRepository.getInstance().deleteFhrMonitor(record);
        folder.delete();

        FetalListActivity list = Robolectric.buildActivity(FetalListActivity_.class).setup().get();
        // The list has a header, so the rows are counted on the wrapped adapter; one row is the
        // uploaded record.
        assertTrue(Backend.await(() -> ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount() == 1));
        // Position 1 is the first record, because position 0 is the header.
        list.listView.performItemClick(null, 1, 0);
        // The list starts the player with an intent that the shared check then plays.
        playsWithItsCurves(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void lettingGoOfTheChartWhilePlayingKeepsThePlaybackGoing() throws Exception {
        RecordsTestSupport.login(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<FetalPlayActivity_> controller = Robolectric.buildActivity(FetalPlayActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), FetalPlayActivity_.class).putExtra("fhrMonitorInfo", record(56))).setup();
        FetalPlayActivity play = controller.get();
        TextView total = play.findViewById(R.id.tvTotalTime);
        assertTrue(Backend.await(() -> "02:00".equals(total.getText().toString())));
        ((CheckBox) play.findViewById(R.id.buttonFetal)).performClick();
        RecordsTestSupport.settle();

        play.syncPlaybackToScroll(); // the user lets go of the chart she dragged
        RecordsTestSupport.settle();
        // currentIndex is private, so it is read by reflection; a larger value later shows
        // playback moved on after the sync.
        int index = ReflectionHelpers.getField(play, "currentIndex");
        assertTrue(Backend.await(() -> (int) ReflectionHelpers.getField(play, "currentIndex") > index));
        controller.pause().stop().destroy();
    }
}
