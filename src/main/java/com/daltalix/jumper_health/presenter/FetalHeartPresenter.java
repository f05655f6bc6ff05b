/*
 * Runs a fetal-heart monitoring session. A process-wide singleton holds the FetalHeartManager, an
 * ElapsedTimer and a list of event marks, and it relays readings to a FetalHeartCallback. init
 * wires up the manager and starts the timer. The timer's listener ticks the timer while the device
 * is connected and posts the latest reading, with the formatted time, to the UI thread.
 * startRecording and startSaving drive the device's recording, and the file-saved listener
 * forwards the path and the marks only when saveData is set. stop and release tear the session
 * down, and release also drops the singleton.
 */
package com.daltalix.jumper_health.presenter;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.daltalix.chart.FHRAndTocoScrollLineView;
import com.daltalix.chart.mark.TimePoint;
import com.daltalix.fetalheart.FetalHeartManager;
import com.daltalix.fetalheart.FileSavedListener;
import com.daltalix.fhr.FhrReading;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.FetalRecord;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.playback.Callback;
import com.daltalix.playback.ElapsedTimer;

import com.daltalix.playback.Logger;

import java.util.ArrayList;
import java.util.List;

public class FetalHeartPresenter {
    private ElapsedTimer recorder;
    private FetalHeartCallback callback;
    private FetalHeartManager fetalHeart;
    private boolean paused;
    private Activity activity;
    private ArrayList<TimePoint> records;
    private boolean saveData;
    /**
     * This is the shared instance. release sets it back to null, so the next getInstance builds a
     * fresh presenter with empty state.
     */
    private static FetalHeartPresenter instance;

    private FetalHeartPresenter(){
    }

    public static FetalHeartPresenter getInstance(){
        if (instance == null){
            instance = new FetalHeartPresenter();
        }
        return instance;
    }

    /**
     * Returns 0 before init has set an activity. The first mark is always added. A later mark is
     * added only when the previous mark's isLargerFifteenSecond accepts the new time; otherwise a
     * toast is shown and the count stays the same. The chart always receives the full list, and
     * the return value is the list's size.
     */
    public int addRecord(FHRAndTocoScrollLineView chart, String time){
        if (activity == null) {
            return 0;
        }
        if (records == null){
            records = new ArrayList<>();
        }
        if (records.size() == 0){
            records.add(new FetalRecord(time));
        } else {
            // Only addRecord fills this list, so every element is a FetalRecord and the cast
            // holds.
            FetalRecord last = (FetalRecord) records.get(records.size() - 1);
            if (last.isLargerFifteenSecond(time)) {
                records.add(new FetalRecord(time));
            } else {
                ToastUtils.show(R.string.invalid_3_minutes);
            }
        }
        if (chart != null) {
            chart.setEventData(records);
        }
        return records.size();
    }

    public void clearRecords(){
        if (records != null) {
            records.clear();
        }
    }

    public void release(){
        if (recorder != null) {
            recorder.setListener(null);
            recorder.stop();
            recorder = null;
        }
        if (fetalHeart != null) {
            fetalHeart.stopWork();
            fetalHeart.release();
            fetalHeart = null;
        }
        instance = null;
    }

    public void init(Activity activity, FetalHeartManager device, FetalHeartCallback callback){
        this.activity = activity;
        this.fetalHeart = device;
        this.callback = callback;
        // Fires when the manager reports a saved file. saveData comes from the most recent
        // startRecording call.
        fetalHeart.setFileSavedListener(new FileSavedListener() {
            @Override
            public void onFileSaved(String filePath) {
                if (saveData) {
                    FetalHeartPresenter.this.callback.onRecordSaved(filePath, records);
                }
            }
        });
        // A timer left over from an earlier init is detached before it is replaced, so its ticks
        // no longer reach pollTask.
        if (recorder != null){
            recorder.setListener(null);
            recorder = null;
        }
        recorder = new ElapsedTimer();
        recorder.start();
        recorder.setListener(pollTask);
    }

    public void startDevice(){
        fetalHeart.initRecorder();
        fetalHeart.pauseRecording();
    }

    public boolean isPaused(){
        return paused;
    }
    public boolean isConnected(){
        return fetalHeart != null && fetalHeart.isConnected();
    }
    /**
     * Does nothing once the timer is gone, that is after stop or release or before init. Otherwise
     * it clears the marks, releases the device and resets the paused flag.
     */
    public void stop(){
        if (recorder == null) {
            return;
        }
        recorder.stop();
        clearRecords();
        stopDevice();
        recorder = null;
        paused = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns at once unless init has set a timer that stop has not cleared. If external storage
     * is not mounted, it only shows a toast. Otherwise the manager gets a new file path before
     * recording starts, and the timer's tick count restarts.
     */
    public void startSaving(){
        if (recorder == null) {
            return;
        }
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!sdCardExist) {
            ToastUtils.show("----------------");
            return;
        }
        String path = FileUtils.newFhrBasePath();
        Logger.info("path ==== "+path);
        fetalHeart.setFilePath(path);
        fetalHeart.startRecording();
        recorder.resetTickCount();
    }

    /**
     * Stores saveData for the file-saved listener, resets the timer, and calls the manager's
     * stopRecording.
     */
    public void startRecording(boolean saveData){
        if (recorder == null) {
            return;
        }
        this.saveData = saveData;
        recorder.reset();
        fetalHeart.stopRecording();
    }

    public void stopDevice(){
        if(fetalHeart != null){
            fetalHeart.stopWork();
            fetalHeart.release();
            Log.e("stopWork", "-------mADFetalHeart.stopWork");
        }
    }

    Callback pollTask = new Callback() {
        public void run() {
            if (fetalHeart.isConnected()) {
                recorder.onTick();
            }
            final Runnable task = new Runnable() {
                public void run() {
                    // This task runs later on the UI thread, so release may already have cleared
                    // these fields. The null checks stop a late post from using them.
                    if (fetalHeart == null){
                        return;
                    }
                    FhrReading reading = fetalHeart.getLastRecord();
                    if (reading == null){
                        return;
                    }
                    if (callback != null && recorder != null) {
                        callback.onHeartData(reading, recorder.formatTime());
                    }
                }
            };
            activity.runOnUiThread(task);
        }
    };

    public interface FetalHeartCallback{
        void onHeartData(FhrReading reading, String time);
        void onRecordSaved(String path, List<TimePoint> records);
    }
}
