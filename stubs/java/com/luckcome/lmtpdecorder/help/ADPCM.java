// Stand-in for com.luckcome.lmtpdecorder.help.ADPCM (Luckcome's LMTP decoder library): IMA ADPCM decoder
// for the Luckcome doppler's 107-byte audio frames, written from LuckcomeProtocol.decodeAudio.
// The frame carries 100 ADPCM bytes (two 4-bit codes each, low nibble first) and the decoder state it starts
// from: predicted sample (little-endian 16 bits: low, high) and step index. The samples are written as the
// unsigned 8-bit PCM that AudioTrackPlayer and WavHeader use (4000 Hz mono), so 100 bytes give 200 samples.
package com.luckcome.lmtpdecorder.help;

public class ADPCM {

    private static final int[] INDEX_TABLE = {
            -1, -1, -1, -1, 2, 4, 6, 8,
            -1, -1, -1, -1, 2, 4, 6, 8
    };

    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
    };

    /**
     * Decodes len ADPCM bytes of in (from inOff) into 2 * len unsigned 8-bit samples of out (from outOff),
     * starting from the predicted sample (predLow, predHigh) and the step index.
     */
    public static void decodeAdpcm(byte[] out, int outOff, byte[] in, int inOff, int len,
                                   byte predLow, byte predHigh, byte stepIndex) {
        int predicted = (short) ((predLow & 0xFF) | (predHigh << 8));
        int index = Math.max(0, Math.min(88, stepIndex));
        for (int i = 0; i < len * 2; i++) {
            int code = (in[inOff + i / 2] >> ((i % 2) * 4)) & 0x0F;
            int step = STEP_TABLE[index];
            int diff = step >> 3;
            if ((code & 4) != 0) diff += step;
            if ((code & 2) != 0) diff += step >> 1;
            if ((code & 1) != 0) diff += step >> 2;
            predicted += (code & 8) != 0 ? -diff : diff;
            predicted = Math.max(-32768, Math.min(32767, predicted));
            index = Math.max(0, Math.min(88, index + INDEX_TABLE[code]));
            out[outOff + i] = (byte) ((predicted >> 8) + 128);
        }
    }
}
