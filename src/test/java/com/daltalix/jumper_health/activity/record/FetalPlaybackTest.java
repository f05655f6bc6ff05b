package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FetalPlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsTheLocalRecordingWithItsFhrAndTocoCurves() throws Exception {
        RecordsTestSupport.login(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ArrayList<Integer> fhr = new ArrayList<>(Collections.nCopies(240, 150));
        File voice = folder.newFile("rec.wav");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        File fhrFile = folder.newFile("fhr.json");
        Files.write(fhrFile.toPath(), fhr.toString().getBytes());
        File tocoFile = folder.newFile("toco.json");
        Files.write(tocoFile.toPath(), Collections.nCopies(240, 20).toString().getBytes());
        FhrMonitorInfo record = new FhrMonitorInfo();
        record.id = 55;
        record.userId = 7;
        record.testTime = 1700000000000L;
        record.voicePath = voice.getPath();
        record.fhrFilePath = fhrFile.getPath();
        record.tocoFilePath = tocoFile.getPath();
        record.fetalMoveValue = "[{\"minutes\":0,\"seconds\":10}]";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetalPlayActivity_.class)
                .putExtra("fhrMonitorInfo", record);
        ActivityController<FetalPlayActivity_> controller = Robolectric.buildActivity(FetalPlayActivity_.class, intent).setup();
        FetalPlayActivity play = controller.get();
        RecordsTestSupport.settle();
        assertEquals("02:00", ((TextView) play.findViewById(R.id.tvTotalTime)).getText().toString());
        assertEquals("1", ((TextView) play.findViewById(R.id.tvFhrMoveValue)).getText().toString());

        ((CheckBox) play.findViewById(R.id.buttonFetal)).performClick();
        RecordsTestSupport.settle();
        RecordsTestSupport.settle();

        assertEquals(1, play.logPlayState());
        assertEquals("150", ((TextView) play.findViewById(R.id.tvFhr)).getText().toString());
        assertEquals("20", ((TextView) play.findViewById(R.id.tvToco)).getText().toString());
        controller.pause().stop().destroy();
    }
}
