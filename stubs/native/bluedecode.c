// Stand-in for libbluedecode, the Jumper doppler's audio decoder behind com.daltalix.adpcm.Adpcm.decode,
// written from its callers (Jpd100s/Jpd300/Jpd300d protocols, StreamDecoder, AudioTrackPlayer, WavHeader).
// input is a whole 107-byte audio frame laid out like Luckcome's (LuckcomeProtocol.decodeAudio): 3 header
// bytes, 100 IMA ADPCM bytes (two 4-bit codes each, low nibble first), and at 104..106 the decoder state
// the block starts from (predicted sample, little-endian, and step index). The 200 samples are scaled by
// factor and written from output[len] (the callers pass 0) as the unsigned 8-bit PCM that AudioTrackPlayer
// and WavHeader use (4000 Hz mono). Returns the number of bytes written.
#include <jni.h>

#define FRAME_SIZE 107
#define DATA_OFFSET 3
#define DATA_SIZE 100

static const int index_table[16] = {
    -1, -1, -1, -1, 2, 4, 6, 8,
    -1, -1, -1, -1, 2, 4, 6, 8
};

static const int step_table[89] = {
    7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
    50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
    337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
    2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
    15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
};

static int clamp(int value, int min, int max) {
    return value < min ? min : value > max ? max : value;
}

JNIEXPORT jint JNICALL Java_com_daltalix_adpcm_Adpcm_decode(JNIEnv *env, jclass cls, jbyteArray input,
        jbyteArray output, jint len, jfloat factor) {
    jbyte frame[FRAME_SIZE];
    jbyte pcm[DATA_SIZE * 2];
    jsize room = (*env)->GetArrayLength(env, output) - len;
    int count = DATA_SIZE * 2;
    int predicted, index, i;

    if ((*env)->GetArrayLength(env, input) < FRAME_SIZE || room <= 0 || len < 0) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, input, 0, FRAME_SIZE, frame);
    predicted = (short) ((frame[104] & 0xFF) | ((frame[105] & 0xFF) << 8));
    index = clamp(frame[106], 0, 88);
    for (i = 0; i < count; i++) {
        int code = (frame[DATA_OFFSET + i / 2] >> ((i % 2) * 4)) & 0x0F;
        int step = step_table[index];
        int diff = step >> 3;
        if (code & 4) diff += step;
        if (code & 2) diff += step >> 1;
        if (code & 1) diff += step >> 2;
        predicted = clamp(code & 8 ? predicted - diff : predicted + diff, -32768, 32767);
        index = clamp(index + index_table[code], 0, 88);
        pcm[i] = (jbyte) ((clamp((int) (predicted * factor), -32768, 32767) >> 8) + 128);
    }
    if (count > room) {
        count = room;
    }
    (*env)->SetByteArrayRegion(env, output, len, count, pcm);
    return count;
}
