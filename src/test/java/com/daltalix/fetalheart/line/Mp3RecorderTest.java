/*
 * Records a synthetic tone through Mp3Recorder using Robolectric's audio shadow, then checks both
 * outputs: the listener's sample-rate, sample and finished callbacks, and the MP3 file on disk.
 * The source fills each read with at most 441 samples of a continuous sine wave. The recorder runs
 * on its own thread for about 300 ms. The test then stops it and idles the main looper until
 * onFinished arrives.
 */
package com.daltalix.fetalheart.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.media.MediaRecorder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp3RecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTheMicrophoneToMp3AndHandsTheSamplesOn() throws Exception {
        // a 440 Hz tone, 10 ms at a time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample index carries over from one read to the next, so the wave stays
            // continuous across calls.
            int t;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Each read is capped at 441 samples; a smaller request is answered with exactly
                // what was asked.
                int count = Math.min(sizeInShorts, 441);
                for (int i = 0; i < count; i++, t++) {
                    // An amplitude of 8000 stays well inside the short range of -32768 to 32767.
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 44100.0));
                }
                return count;
            }
        });
        // Access is synchronized because onSamples may be called on the recorder's thread while
        // the test reads the list on its own.
        final List<short[]> received = new ArrayList<>();
        final int[] started = {0};
        final boolean[] finished = {false};
        RecorderListener listener = new RecorderListener() {
            @Override
            public void onStateChanged(int sampleRate) {
                started[0] = sampleRate;
            }

            @Override
            public void onSamples(short[] data) {
                synchronized (received) {
                    received.add(data);
                }
            }

            @Override
            public void onFinished() {
                finished[0] = true;
            }
        };
        Mp3Recorder recorder = new Mp3Recorder(RuntimeEnvironment.getApplication(), 44100, listener, null,
                0, MediaRecorder.AudioSource.MIC, null);
        String path = new File(folder.getRoot(), "fhr").getPath();
        recorder.startRecording(path);
        assertTrue(recorder.isRunning());
        // Gives the recorder thread time to read; the source returns at once and does not wait for
        // real time to pass.
        Thread.sleep(300);
        recorder.stopRecording();
        // Makes up to 100 rounds of 20 ms, idling the main looper so that an onFinished posted to
        // it can run.
        for (int i = 0; i < 100 && !finished[0]; i++) {
            Thread.sleep(20);
            shadowMainLooper().idle();
        }

        assertTrue(finished[0]);
        assertEquals(44100, started[0]);
        synchronized (received) {
            assertTrue(received.size() > 1);
            assertEquals(44100, received.get(0).length); // a second a call, as FhrProcessor(sampleRate) walks
            // Sample 1 is 8000 · sin(2π · 440 / 44100), about 501. Matching it within 1 shows the
            // first batch starts at t = 0 with nothing dropped; the tolerance absorbs the cast to
            // short.
            assertEquals(8000 * Math.sin(2 * Math.PI * 440 / 44100.0), received.get(0)[1], 1);
        }
        File mp3 = recorder.getRecordFile();
        // The recorder adds .mp3 to the path it was given.
        assertEquals(path + ".mp3", mp3.getPath());
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        assertTrue(bytes.length > 400);
        // MPEG-1 layer III frame sync
        assertEquals(0xFF, bytes[0] & 0xFF);
        // Masking off the lowest bit ignores the protection flag, so both 0xFA and 0xFB are
        // accepted.
        assertEquals(0xFA, bytes[1] & 0xFE);
    }
}
