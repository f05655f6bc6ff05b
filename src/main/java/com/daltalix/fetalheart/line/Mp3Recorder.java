/*
 * Captures mono 16-bit PCM with AudioRecord on its own thread. Each read chunk goes to
 * AudioDataListener as little-endian bytes, RecorderListener gets one-second blocks of sampleRate
 * samples, and LAME encodes the chunk into the MP3 file while one is open. startRecording opens a
 * file and starts capture if it is not running; pauseRecording flushes and closes the file but
 * keeps capturing. After stopRecording clears running, the capture thread releases the recorder,
 * SCO and audio config, finishes the file and posts onFinished to the main thread. This object's
 * monitor guards output between callers and the capture thread.
 */
package com.daltalix.fetalheart.line;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daltalix.process.SimpleLame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 有线听诊线 / 蓝牙耳机胎心仪的录音：AudioRecord 采集的 PCM 交给 RecorderListener，
 * 录音时再经 LAME 编码写入 MP3 文件
 */
public class Mp3Recorder {
    static {
        System.loadLibrary("mp3lame");
    }

    private static final String TAG = Mp3Recorder.class.getSimpleName();
    private static final PCMFormat FORMAT = PCMFormat.PCM_16BIT;
    private static final int MP3_BIT_RATE = 32;

    private AudioManager audioManager;
    private int sampleRate;
    private RecorderListener listener;
    private AudioDataListener dataListener;
    // 1: 蓝牙耳机（SCO），0: 听诊线
    private int mode;
    // MediaRecorder.AudioSource
    private int audioSource;
    private AudioConfig audioConfig;

    private AudioRecord audioRecord;
    /**
     * Volatile because the capture loop polls it on its own thread; clearing it ends the loop.
     */
    private volatile boolean running;
    // 当前的采集线程
    private Thread captureThread;
    private File recordFile;
    // 正在写入的 MP3，暂停时为 null
    private FileOutputStream output;
    /**
     * Shared by encode and flush; sized in startCapture, so it is null before the first capture.
     */
    private byte[] mp3Buffer;
    /**
     * Bound to the main looper, so onFinished runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public Mp3Recorder(Context context, int sampleRate, RecorderListener listener, AudioDataListener dataListener,
                       int mode, int audioSource, AudioConfig audioConfig) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.sampleRate = sampleRate;
        this.listener = listener;
        this.dataListener = dataListener;
        this.mode = mode;
        this.audioSource = audioSource;
        this.audioConfig = audioConfig;
    }

    /**
     * 开始写入 path + ".mp3"，未在采集时同时开始采集
     */
    public void startRecording(String path) {
        // Waits for a capture thread that was stopped but is still finishing, so that its
        // finishFile cannot close the new output.
        awaitCaptureEnd();
        synchronized (this) {
            recordFile = new File(path + ".mp3");
            // The encoder is set up again for each new file, before the file is opened.
            SimpleLame.initDefault(sampleRate, 1, sampleRate, MP3_BIT_RATE);
            try {
                output = new FileOutputStream(recordFile);
            } catch (IOException e) {
                // On failure only a log line is written, and capture is still started.
                Log.e(TAG, "cannot open " + recordFile, e);
            }
        }
        // Does nothing if capture is already running, so a recording can begin mid-capture.
        startCapture();
    }

    /**
     * 结束当前的 MP3 文件，只采集不录音
     */
    public void pauseRecording() throws IOException {
        synchronized (this) {
            // Flushes and closes under the monitor, so the capture thread never encodes into a
            // closed stream.
            finishFile();
        }
        // Restarts capture if it had stopped, so after a pause PCM keeps reaching the listeners.
        startCapture();
    }

    /**
     * 停止采集；采集线程结束后写完文件并回调 onFinished
     */
    public void stopRecording() {
        // Only ends the loop; the capture thread then releases resources, finishes the file and
        // calls onFinished.
        running = false;
    }

    // 正在录音（写入 MP3 文件），与蓝牙服务的 isRunning 同义
    public synchronized boolean isRunning() {
        // True only while capturing with a file open; capture during a pause gives false.
        return running && output != null;
    }

    public boolean isLineConnected() {
        // In mode 1 the line counts as connected when SCO is on; otherwise a wired headset is
        // required.
        if (mode == 1) {
            return audioManager.isBluetoothScoOn();
        }
        return audioManager.isWiredHeadsetOn();
    }

    public File getRecordFile() {
        return recordFile;
    }

    private void startCapture() {
        // Awaits a stopping thread first, so a new capture thread never runs alongside the old
        // one.
        awaitCaptureEnd();
        if (running) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                FORMAT.getAudioFormat());
        audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                FORMAT.getAudioFormat(), bufferSize);
        // getMinBufferSize returns bytes; e.g. a bufferSize of 1280 gives 7200 + 1600 = 8800
        // bytes.
        mp3Buffer = new byte[(int) (7200 + bufferSize * 1.25)];
        if (mode == 1) {
            // SCO is turned on before the recorder starts and turned off again after the capture
            // loop ends.
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
        if (audioConfig != null) {
            audioConfig.onAudioAvailable(audioManager);
        }
        audioRecord.startRecording();
        // Set before the thread starts, so its loop does not exit at once.
        running = true;
        listener.onStateChanged(sampleRate);
        captureThread = new Thread() {
            @Override
            public void run() {
                // Converts the byte buffer size to a sample count; e.g. 1280 bytes at 2 bytes per
                // frame gives 640 samples per read.
                capture(bufferSize / FORMAT.getBytesPerFrame());
            }
        };
        captureThread.start();
    }

    // 已停止但上一个采集线程尚未退出时，等它释放资源并写完文件
    private void awaitCaptureEnd() {
        Thread thread = captureThread;
        // Skips the join while capture is running, and on the capture thread itself, because
        // joining its own thread would wait forever.
        if (!running && thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and continues without waiting.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void capture(int frameCount) {
        // FhrProcessor 每次处理 sampleRate 个采样：凑满一秒再交给 listener
        short[] buffer = new short[sampleRate];
        int filled = 0;
        while (running) {
            // Reads at most one buffer's worth and never past the end of the one-second block;
            // e.g. at 8000 Hz with 640 per read and 7680 filled, the limit is 320.
            int count = audioRecord.read(buffer, filled, Math.min(frameCount, sampleRate - filled));
            if (count <= 0) {
                // Zero or error counts are skipped, and the read is retried while running.
                continue;
            }
            // Copied before filled moves, so it holds only this read's samples for the data
            // listener and the encoder.
            short[] samples = Arrays.copyOfRange(buffer, filled, filled + count);
            filled += count;
            if (filled == sampleRate) {
                // A clone is passed because buffer is refilled from index 0 on the next reads.
                listener.onSamples(buffer.clone());
                filled = 0;
            }
            if (dataListener != null) {
                ByteBuffer data = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
                data.asShortBuffer().put(samples);
                dataListener.onData(data);
            }
            synchronized (this) {
                if (output != null) {
                    // The size returned by encode is the number of bytes written from mp3Buffer.
                    int size = SimpleLame.encode(samples, samples, count, mp3Buffer);
                    try {
                        output.write(mp3Buffer, 0, size);
                    } catch (IOException e) {
                        Log.e(TAG, "write failed", e);
                    }
                }
            }
        }
        // Runs once the loop ends: the recorder is stopped and released, SCO is turned off, the
        // audio config is told, and then the file is finished.
        audioRecord.stop();
        audioRecord.release();
        if (mode == 1) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        if (audioConfig != null) {
            audioConfig.onAudioUnavailable(audioManager);
        }
        synchronized (this) {
            try {
                finishFile();
            } catch (IOException e) {
                Log.e(TAG, "cannot finish " + recordFile, e);
            }
        }
        // Posted only after the file is closed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    private void finishFile() throws IOException {
        if (output == null) {
            return;
        }
        try {
            // The finally closes and nulls output even if flush or write throws, so the next file
            // starts clean.
            int size = SimpleLame.flush(mp3Buffer);
            output.write(mp3Buffer, 0, size);
        } finally {
            output.close();
            output = null;
        }
    }
}
