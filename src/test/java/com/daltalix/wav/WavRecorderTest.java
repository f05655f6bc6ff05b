/*
 * Records two byte arrays through WavRecorder into a temporary folder and reads the file back to
 * check its 44-byte WAV header and that the data follows it unchanged. The calls run start, write,
 * write, stop, and the file is read only after stop.
 */
package com.daltalix.wav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WavRecorderTest {
    /**
     * A fresh directory per test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void headerDescribesTheSamplesWritten() throws Exception {
        // The name has no extension; the test expects the recorder to add .wav.
        String name = new File(folder.getRoot(), "fhr").getPath();
        byte[] first = {1, 2, 3, 4, 5};
        byte[] second = {-1, -2, -3};
        WavRecorder recorder = new WavRecorder();
        recorder.start(name);
        recorder.write(first);
        recorder.write(second);
        recorder.stop();

        byte[] file = Files.readAllBytes(new File(name + ".wav").toPath());
        ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        // 44 header bytes plus the 5 + 3 written = 52.
        assertEquals(44 + 8, file.length);
        assertEquals("RIFF", new String(file, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the 8
        // data bytes.
        assertEquals(36 + 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(file, 8, 8, "US-ASCII"));
        assertEquals(1, header.getShort(20));      // PCM
        assertEquals(1, header.getShort(22));      // mono
        assertEquals(4000, header.getInt(24));     // sample rate
        assertEquals(8, header.getShort(34));      // bits per sample
        assertEquals("data", new String(file, 36, 4, "US-ASCII"));
        assertEquals(8, header.getInt(40));
        // Data bytes come back in write order, negative values included, so the recorder is
        // expected to store them unconverted.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, -1, -2, -3}, Arrays.copyOfRange(file, 44, file.length));
    }
}
