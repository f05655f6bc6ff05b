/*
 * Unit tests of three doppler frame parsers, Jpd100s, Jpd300 and Jpd300d, run under Robolectric.
 * frame() builds a RawFrame with the header, values at fixed byte positions and a checksum; each
 * test parses one and checks the FhrData fields that protocol reads. The other checks are that a
 * wrong checksum makes all three return null, and the bytes of the Jpd100s start and stop
 * commands.
 */
package com.daltalix.protocol2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.daltalix.fhr.FhrData;
import com.daltalix.fhr.RawFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DopplerProtocolTest {

    /** A doppler data frame: header, FHR, TOCO, movement byte, version/power, status, power, checksum. */
    static RawFrame frame(int fhr, int toco, int move, int version, int status, int power) {
        RawFrame frame = new RawFrame();
        frame.version = 2;
        byte[] p = frame.payload;
        p[0] = (byte) 0xFE;
        p[1] = (byte) 0xA0;
        p[3] = (byte) fhr;
        p[4] = (byte) toco;
        p[5] = (byte) move;
        p[6] = (byte) version;
        p[7] = (byte) status;
        p[8] = (byte) power;
        // The checksum is the sum of bytes 3 to 8 read as unsigned, kept to its low 8 bits:
        // frame(142, 35, 0, 0, 0, 0) sums to 177.
        int sum = 0;
        for (int i = 3; i < 9; i++) {
            sum += p[i] & 0xFF;
        }
        p[9] = (byte) sum;
        return frame;
    }

    @Test
    public void jpd100sReadsHeartRateTocoAndMovement() {
        // The version value 3 << 3 = 24 places 3 above the low three bits, and the parser is
        // expected to give hardVersionCode 3.
        FhrData data = (FhrData) new Jpd100sProtocol().parseFrame(frame(142, 35, 0xC5, 3 << 3, 0x47, 0));
        assertEquals(142, data.fhr1);
        assertEquals(35, data.toco);
        assertEquals(1, data.fm);
        assertEquals(1, data.afmFlag);
        assertEquals(5, data.afm);
        assertEquals(3, data.hardVersionCode);
        assertEquals(1, data.tocoPresent);
        assertEquals(7, data.volume);
    }

    @Test
    public void framesWithABadChecksumAreDropped() {
        RawFrame bad = frame(142, 35, 0, 0, 0, 0);
        // Raising the checksum by one makes it differ from the sum of bytes 3 to 8.
        bad.payload[9]++;
        assertNull(new Jpd100sProtocol().parseFrame(bad));
        assertNull(new Jpd300Protocol().parseFrame(bad));
        assertNull(new Jpd300dProtocol().parseFrame(bad));
    }

    @Test
    public void jpd300ReadsPowerFromItsOwnByte() {
        FhrData data = (FhrData) new Jpd300Protocol().parseFrame(frame(200, 10, 0, 9, 0x20, 6));
        assertEquals(200, data.fhr1);
        assertEquals(10, data.toco);
        assertEquals(6, data.devicePower);
        assertEquals(9, data.hardVersionCode);
        assertEquals(1, data.tocoToZeroSuccess);
    }

    @Test
    public void jpd300dPacksPowerAndVersionInOneByte() {
        // (4 << 3) | 5 = 37 packs version 4 above power 5 in its low three bits, the two values
        // expected back.
        FhrData data = (FhrData) new Jpd300dProtocol().parseFrame(frame(128, 50, 0x40, (4 << 3) | 5, 0x90, 0));
        assertEquals(128, data.fhr1);
        assertEquals(50, data.toco);
        assertEquals(1, data.fm);
        assertEquals(5, data.devicePower);
        assertEquals(4, data.hardVersionCode);
        assertEquals(1, data.wakeUpSuccess);
    }

    @Test
    public void startAndStopCommandsAreChecksummedFrames() {
        // header FE A0, length, type 2, command, checksum of the payload
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xA0, 7, 2, 1, 1, 11},
                new Jpd100sProtocol().getStartCommand());
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xA0, 7, 2, 2, 2, 13},
                new Jpd100sProtocol().getStopCommand());
    }
}
