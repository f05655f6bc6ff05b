/*
 * Feeds FhrProcessor synthetic heart-beat audio and silence in 0.1-second chunks and checks the
 * rate it estimates. beats builds the signal, estimate pushes 30 seconds of it through a fresh
 * processor, and the tests compare getEstimate against the beat rate or zero.
 */
package com.daltalix.processing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FhrProcessorTest {

    /** Bursts of a 60 Hz tone every 60/bpm seconds, at 44.1 kHz as the wired probe records. */
    static short[] beats(int bpm, int seconds) {
        int rate = 44100;
        short[] out = new short[rate * seconds];
        // Samples per beat: at 140 bpm this is 44100 * 60 / 140 = 18900, and as a double it keeps
        // the fraction when bpm does not divide evenly.
        double period = rate * 60.0 / bpm;
        for (int i = 0; i < out.length; i++) {
            double inBeat = i % period;
            // Only the first 80 ms (3528 samples) of each beat carry the tone; the rest stays
            // zero.
            if (inBeat < rate * 0.08) {
                out[i] = (short) (12000 * Math.sin(2 * Math.PI * 60 * inBeat / rate));
            }
        }
        return out;
    }

    static int estimate(Mode mode, int bpm) {
        FhrProcessor processor = new FhrProcessor(4410, mode);
        short[] signal = beats(bpm, 30);
        short[] chunk = new short[4410];
        // 30 s at 44100 Hz is 1,323,000 samples, exactly 300 chunks of 4410, so the loop drops no
        // tail; the one chunk array is refilled and passed each time.
        for (int i = 0; i + chunk.length <= signal.length; i += chunk.length) {
            System.arraycopy(signal, i, chunk, 0, chunk.length);
            processor.processSamples(chunk);
        }
        return processor.getEstimate();
    }

    @Test
    public void estimatesTheRateOfABeatSignal() {
        // The estimate may be off by up to 4 bpm.
        assertEquals(140, estimate(Mode.FETUS_MODE, 140), 4);
    }

    @Test
    public void silenceGivesNoRate() {
        FhrProcessor processor = new FhrProcessor(4410, Mode.FETUS_MODE);
        // 300 zero chunks match the length of the beat signal, so silence gets as much input as
        // the 140 bpm case.
        for (int i = 0; i < 300; i++) {
            processor.processSamples(new short[4410]);
        }
        assertEquals(0, processor.getEstimate());
    }
}
