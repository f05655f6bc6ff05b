// Stand-in for the app's libmp3lame JNI library behind com.daltalix.process.SimpleLame: a JNI shim
// (init/encode/flush as SimpleLame declares them) handing on to Debian's LAME (package libmp3lame-dev).
// link: -lmp3lame
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_com_daltalix_process_SimpleLame_init(JNIEnv *env, jclass cls, jint inSampleRate,
        jint outChannel, jint outSampleRate, jint outBitrate, jint quality) {
    if (lame != NULL) {
        lame_close(lame);
    }
    lame = lame_init();
    lame_set_in_samplerate(lame, inSampleRate);
    lame_set_num_channels(lame, outChannel);
    lame_set_out_samplerate(lame, outSampleRate);
    lame_set_brate(lame, outBitrate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_com_daltalix_process_SimpleLame_encode(JNIEnv *env, jclass cls, jshortArray bufferLeft,
        jshortArray bufferRight, jint samples, jbyteArray mp3buf) {
    jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
    jshort *right = bufferRight != NULL ? (*env)->GetShortArrayElements(env, bufferRight, NULL) : NULL;
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *mp3 = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_buffer(lame, left, right, samples, (unsigned char *) mp3, size);
    (*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
    if (right != NULL) {
        (*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
    }
    (*env)->ReleaseByteArrayElements(env, mp3buf, mp3, 0);
    return result;
}

JNIEXPORT jint JNICALL Java_com_daltalix_process_SimpleLame_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *mp3 = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_flush(lame, (unsigned char *) mp3, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, mp3, 0);
    return result;
}
