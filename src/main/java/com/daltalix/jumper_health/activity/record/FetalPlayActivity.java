/*
 * Plays back a recorded fetal heart monitoring session: it finds or downloads the voice,
 * heart-rate and contraction files, parses the two series as JSON integer lists, draws them on a
 * scrolling chart and plays the audio alongside. Loading runs prepareVoiceFiles, then
 * resolveFilePaths, then setupChart before loadRecordData on the UI thread, and the play checkbox
 * is wired only once parsing succeeds. During playback an ElapsedTimer calls playNextStep on each
 * tick to advance currentIndex, scroll the chart and refresh the readouts, while a handler loop
 * copies the MediaPlayer position into the seek bar every 100 ms. playState is shared by the
 * checkbox listener, the chart scroll callbacks and onPlaybackFinished to choose each transition,
 * and dragging the chart maps the scroll offset to a sample index and, while playing, seeks the
 * audio to the matching millisecond.
 */
package com.daltalix.jumper_health.activity.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daltalix.chart.ADFetalHeartPlayChart;
import com.daltalix.chart.FHRAndTocoPlayChartView;
import com.daltalix.chart.ValueChangeListener;
import com.daltalix.chart.mark.TimePoint;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.FetalRecord;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.net.EventPoster;
import com.daltalix.jumper_health.presenter.FhrUploadTask;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.presenter.ShareHelper;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.other.UploadDataView;
import com.daltalix.jumper_health.view.other.UploadDataView_;
import com.daltalix.playback.Callback;
import com.daltalix.playback.ElapsedTimer;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 胎心列表->详情->播放
 */
public class FetalPlayActivity extends TopBaseActivity {
    /*胎心的状态*/
    CheckBox playCheckBox;

    /**
     * Its max is set to the audio duration in milliseconds in preparePlayer, and it is disabled
     * there, so only code moves it: progressUpdater, finishRunnable and the scroll handlers.
     */
    SeekBar progressSeekBar;

    // 要上下移动的
    RelativeLayout uploadContainer;
    // 音频的时长
    TextView durationText;
    // 音频的播放时间
    TextView timeText;
    TextView fhrText;
    // 宫缩
    TextView tocoText;

    TextView moveCountText;

    TextView testTimeText;

    TextView pregnancyWeekText;
    ADFetalHeartPlayChart chart;
    /* 暂时只加在这里面 */
    LinearLayout tocoLayout;
    View noTocoView;
    private UploadDataView uploadView;

    private FHRAndTocoPlayChartView playChartView;

    private HorizontalScrollView chartScrollView;
    /**
     * Its listener, set in onCreate, calls playNextStep on every tick, so it must exist before any
     * reset, start or stop call below.
     */
    private ElapsedTimer playbackController;
    private MediaPlayer mediaPlayer;
    /**
     * Can be replaced after loading by the server detail in prepareVoiceFiles, by resolveFilePaths
     * rewriting its paths, or by the repository reload after a successful upload.
     */
    FhrMonitorInfo monitorInfo;

    private PowerManager powerManager;
    /**
     * Acquired in onResume and released in onPause, so the screen is held bright only while the
     * page is in the foreground.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * While true, progressUpdater reposts itself; setting it false ends the loop after the next
     * run instead of cancelling it at once.
     */
    private boolean progressRunning;
    // 0 初始  1 播放中  2 暂停中  3 已停止
    private int playState = 0;
    /**
     * Index of the next sample playNextStep will show; it is set to 0 at finish and taken from the
     * scroll position when the user drags during playback.
     */
    private int currentIndex = 0;
    //音频的总时长 char的X 的大小和音频的总时长  长度一致
    private int durationMs = 0;

    /*播放  曲线  音频 统一的控件[根据模式 显示不同的UI效果]*/
    public void setPlayState(int state) {
        this.playState = state;
    }

    /**
     * An unchecked box means play was pressed and a checked box means pause or stop. From 0 it
     * prepares and starts everything, from 2 it resumes, and from 3 it restarts; when checked, it
     * pauses from 1 or fully tears down from 3.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Logger.debug("isChecked----------->" + isChecked);
            Logger.debug("state----------->" + FetalPlayActivity.this.logPlayState());
            if (!isChecked) { /*点了【播放】*/
                switch (FetalPlayActivity.this.playState) {
                    /*初始化 【播放 、上下滑动  同步显示】*/
                    case 0:
                        // The stop path turns chart drawing off with setDraw(false), so the data
                        // is pushed again before a fresh start.
                        if (!FetalPlayActivity.this.playChartView.isDrawEnabled()) {
                            setChartData(fhrValues, fetalMoves, tocoValues);
                        }
                        /** 重置显示内容 */
                        resetPlayerState();
                        Logger.debug("mMediaPlayer    ----------->" + String.valueOf(mediaPlayer));
                        if (mediaPlayer != null) { // 初始状态  播放音频
                            setPlayState(1);
                            // Scrolling back to the left edge puts the chart at index 0, matching
                            // audio that starts from its beginning.
                            resetScroll();
                            mediaPlayer.start();
                            /*第一个启动时 ，和拖动后播放 进度条启动*/
                            FetalPlayActivity.this.startProgressUpdates();
                            FetalPlayActivity.this.playbackController.start();
                        }
                        break;
                    case 2: // 暂停状态 播放音频
                        if (mediaPlayer != null) {
                            setPlayState(1);
                            playbackController.start();
                            mediaPlayer.start();
                        }
                        break;
                    // State 3 is left by onPlaybackFinished only while the box was unchecked; this
                    // branch rewinds the chart and bar and restarts the timer.
                    case 3: // 已停止状态 重新播放
                        resetScroll();
                        FetalPlayActivity.this.resetProgress(true);
                        setPlayState(1);
                        playbackController.start();
                        resetPlayerState();
                        break;
                }
            } else { // 暂停播放 【回到最初的状态】
                Logger.debug("播放状态    ----------->暂停");
                switch (playState) {
                    case 1:
                        FetalPlayActivity.this.pausePlayback();
                        break;
                    case 3:
                        // Full teardown: the player is released, drawing is disabled and the timer
                        // stopped, so the next play goes through case 0 and builds a new player.
                        FetalPlayActivity.this.releasePlayer();
                        playChartView.setDraw(false);
                        playbackController.stop();
                        setPlayState(0);
                        break;
                }
            }
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper());
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The bar's max is the audio duration, so the raw position in milliseconds can be used
            // directly as progress.
            if (mediaPlayer != null) {
                progressSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            }
            if (progressRunning) {/*如果进度条没有结束  就一直滚动 1.左右拖动了 2.音频停止了【进度条隐藏后继续滚动】*/
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    /* 为了解决  暂停时 进度条滚动出现的shi*/
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Snaps the bar to its end and cancels the pending progressUpdater, so a late tick
            // cannot pull the bar back from the end.
            progressSeekBar.setProgress(progressSeekBar.getMax());
            handler.removeCallbacks(progressUpdater);
        }
    };

    private void postFinish() {
        // It is posted rather than run inline, so it executes on the main looper after the current
        // callback returns.
        handler.post(finishRunnable);
    }


    /**
     * 胎心率赋值
     *
     * @param text
     */
    private void setFhrText(String text) {
        // A sample value of 0 is displayed as "--" instead of a number; setTocoText applies the
        // same rule.
        if (text.equals("0")) {
            text = "--";
        }
        fhrText.setText(text);
    }


    private void setTocoText(String text) {
        if (text.equals("0")) {
            text = "--";
        }
        tocoText.setText(text);
    }

    private void resetProgress(boolean toOrigin) {
        // Clearing the flag stops the update loop at its next run; toOrigin additionally rewinds
        // the bar to 0.
        progressRunning = false;
        if (toOrigin) {
             /*进度条显示的时间 */
            progressSeekBar.setProgress(0);
        }
    }

    private void startProgressUpdates() {
        progressRunning = true;
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * reset is true when the user scrolled the chart, and false for timer ticks that already moved
     * the scroll themselves.
     */
    private void refreshPlaybackState(boolean reset) {
        final int currentIndex = currentChartIndex();
        setFhrText("" + String.valueOf(fhrValues.get(currentIndex)));

        if (tocoValues != null) {
            setTocoText("" + String.valueOf(tocoValues.get(currentIndex)));
        }

        setMoveText(currentIndex);

        if (reset) {
            handler.removeCallbacks(progressUpdater);   // 提前停止
            // Maps the sample index to milliseconds, e.g. index 30 of 61 samples with 30000 ms of
            // audio gives 30/60*30000 = 15000.
            progressSeekBar.setProgress((int) ((currentIndex * 1.0f / (fhrValues.size() - 1)) * durationMs));
        }

        // The timer is stopped only when a drag moved the view away from the index the timer would
        // show next.
        if (currentIndex != this.currentIndex && reset) { // 对于暂停中的播放，拖动拖动条 需要停止播放子线程
            playbackController.stop();
        }
    }

    /**
     * Requires a network connection; the state value -2 is set before sending and refuses a second
     * upload while it holds.
     */
    private void uploadRecord(final FhrMonitorInfo record) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.network_error);
            return;
        }

        if (-2 == uploadView.getState()) {
            return;
        }

        uploadView.setState(-2);

        new FhrUploadTask(activity, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final int stateAfter;
                if (null != result) {
                    // A non-null result reloads the record by testTime, so the page holds the
                    // repository's copy, and the broadcast asks the list screen to refresh.
                    monitorInfo = HealthRepository.getInstance().loadFhrMonitor(record.testTime);
                    sendBroadcast(new Intent("FetalListActivity.update_fhr_list"));
                    stateAfter = -4;
                } else {
                    stateAfter = -3;
                }
                uploadView.setState(stateAfter);
            }
        }).upload(record);
    }


    //下一帧
    private void playNextStep() {
        // Once the index passes the last sample, the session is finished instead of reading past
        // the end of the list.
        if (currentIndex >= fhrValues.size()) {
            onPlaybackFinished();
            return;
        }
        playStep(fhrValues.get(currentIndex), currentIndex);
        currentIndex++;
    }

    /**
     * 准备语音文件  任务
     */
    private void prepareVoiceFiles() {
        /** 进度条*/
        EventPoster.showLoading();
        // With a local voice path the detail request is skipped; otherwise the server detail
        // replaces monitorInfo only if it arrives non-null, and the file paths are resolved either
        // way.
        if (!TextUtils.isEmpty(monitorInfo.voicePath)) {
            /**进度条隐藏*/
            resolveFilePaths();
        } else {
            HealthRequests.loadHeartRateDetail(monitorInfo.id, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if (result != null) {
                        monitorInfo = (FhrMonitorInfo) result;
                    }
                    resolveFilePaths();
                }
            });
        }
    }

    /**
     * 绑定初始化
     */
    private void setupChart() {
        chartScrollView = chart.getHorizontalView();
        playChartView = chart.getPlayChartView();
        playChartView.setFetalMoveBitmap(R.mipmap.fetal_mark);
        // The contraction row and its companion view are shown only when a contraction file path
        // exists.
        playChartView.setHaveToco((!TextUtils.isEmpty(monitorInfo.tocoFilePath)));

        tocoLayout.setVisibility((TextUtils.isEmpty(monitorInfo.tocoFilePath)) ? View.GONE
                : View.VISIBLE);
        noTocoView.setVisibility((TextUtils.isEmpty(monitorInfo.tocoFilePath)) ? View.GONE
                : View.VISIBLE);


        //胎心图表 的 左右拖动
        chart.setScrollListener(new ValueChangeListener() {
            @Override
            public void onLeftValue(float value) {
                if (fhrValues == null) {
                    return;
                }
                // The scroll value is ignored; the index is recomputed from the scroll offset
                // inside refreshPlaybackState.
                onChartScrolled(0.0F);
            }

            @Override
            public void onRightValue(float value) {
                if (fhrValues == null) {
                    return;
                }
                // This callback also reseeks and restarts the audio when playback is running.
                syncPlaybackToScroll();
            }
        });
    }

    /**
     * 准备mediaPlay
     */
    private void preparePlayer() {
        // A player is built only when none exists; every release path sets the field to null, so
        // the next play builds a fresh player.
        if (this.mediaPlayer == null) {
            /*准备音频*/
            this.mediaPlayer = new MediaPlayer();
            /*初始化 播放状态*/
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.error("播放出错了。");
                    // By the MediaPlayer contract, returning false means the completion listener
                    // is then called, so an error also ends the session through
                    // onPlaybackFinished.
                    return false;
                }
            });
            /*播放完毕*/
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        FetalPlayActivity.this.onPlaybackFinished();
                        if (mediaPlayer.isPlaying()) {//判断是否到了音频的结尾  就停止播放
                            mediaPlayer.stop();
                        }
                        Logger.debug("this muisc is stop");
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
            /*设值文件路径*/
            try {
                Logger.debug("filePath---->" + monitorInfo.voicePath);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File checkAmrPath = new File(monitorInfo.voicePath);
                Logger.debug((checkAmrPath.exists()) ? "文件存在" : "文件不存在");
                // The player reads from the stream's file descriptor, and prepare runs
                // synchronously, so the duration is known on the very next line.
                FileInputStream fileInputStream = new FileInputStream(checkAmrPath);
                Logger.debug("fileAvailable---->" + fileInputStream.available());
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileInputStream.getFD());
                mediaPlayer.prepare();
                /*duration 获取音频的总时长         添加点  完毕*/
                this.durationMs = mediaPlayer.getDuration();
                FetalPlayActivity.this.progressSeekBar.setMax(this.durationMs);
                Logger.debug("音频总长度--------->" + durationMs);
                this.progressSeekBar.setEnabled(false);
            } catch (Exception ex) {
                // On any failure the exception is only logged; durationMs and the bar's max then
                // keep their earlier values.
                Logger.error("准备mediaPlay出错 " + ex.toString());
            }

        }
    }

    /**
     * 胎心记录文件  转换成char  需要的数据结构
     */
    private void loadRecordData() {
        // The upload view is marked -1 for records that unUpload reports as not uploaded yet.
        if (monitorInfo.unUpload()) {
            uploadView.setState(-1);
        }

        if (monitorInfo.voicePath != null) {
            File voiceFile = new File(monitorInfo.voicePath);
            // An existing voice path must point to a non-empty file, otherwise loading stops here
            // and the chart is never filled.
            if (!voiceFile.exists() || voiceFile.length() <= 0) {
                ToastUtils.show(R.string.data_exception);
                return;
            }
        }

        // Without a heart-rate file there is nothing to chart, so loading stops.
        if (TextUtils.isEmpty(monitorInfo.fhrFilePath)) {
            ToastUtils.show(R.string.data_exception);
            return;
        }
        String fhrJson = FileUtils.readTextFile(monitorInfo.fhrFilePath);
        if (TextUtils.isEmpty(fhrJson)) {
            ToastUtils.show(R.string.data_exception);
        }

        //原文件中匹配的toco的数值
        String tocoJson = null;
        if (!TextUtils.isEmpty(monitorInfo.tocoFilePath)) {
            tocoJson = FileUtils.readTextFile(monitorInfo.tocoFilePath);
        }

        try {
            Gson gson = new Gson();
            fhrValues = gson.fromJson(fhrJson, new TypeToken<ArrayList<Integer>>() {
            }.getType());
            if (tocoJson != null) {
                tocoValues = gson.fromJson(tocoJson, new TypeToken<ArrayList<Integer>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            // 解析失败  先暂时 置空  防止崩溃
            e.printStackTrace();
            // A malformed heart-rate file leaves fhrValues null, which the check at the end turns
            // into an error toast instead of a crash.
            fhrValues = null;
        }

        try {
            Gson moveGson = new Gson();
            ArrayList<FetalRecord> fetalMovalues = moveGson.fromJson(
                    monitorInfo.fetalMoveValue,
                    new TypeToken<ArrayList<FetalRecord>>() {
                    }.getType());
            if (fetalMovalues != null) {
                // Parsed fetal-move marks are appended to the list, which is not cleared here.
                fetalMoves.addAll(fetalMovalues);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        if (fhrValues == null) {
            ToastUtils.show(R.string.data_exception);
        } else {
            // The play listener is attached only after the heart-rate data parsed, so play cannot
            // run against a null series.
            playCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            initPlayer();
            setChartData(fhrValues, fetalMoves, tocoValues);
        }
    }

    /**
     * 展示fhr监护信息区域内容
     */
    private void showRecordInfo() {
        // Placeholder readouts are set before any data loads; the duration text is filled later by
        // setChartData.
        setMoveText(0);

        progressSeekBar.setProgress(0);

        // testTime
        testTimeText.setText(DateUtils.formatTime(monitorInfo.testTime));

        // pregnancyWeek
        pregnancyWeekText.setText(monitorInfo.getPregnancyWeekStr(activity));
        tocoText.setText("--");
        fhrText.setText("--");

        moveCountText.setText("0");
    }

    private void initUploadView() {
        // The upload view's click handler uploads the current monitorInfo, which may be a newer
        // object than the one present at build time.
        uploadView = UploadDataView_.build(activity, uploadContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadRecord(monitorInfo);
            }
        });
        uploadContainer.addView(uploadView);
    }


    /**
     * 是否暂停中
     */
    private boolean isPaused() {
        return playState == 2;
    }

    /**
     * 是否播放中
     */
    private boolean isPlaying() {
        return playState == 1;
    }

    private void pausePlayback() {
        // Pausing happens only if audio is actually playing; otherwise the state is left
        // unchanged.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            setPlayState(2);
            this.playbackController.stop();
            this.mediaPlayer.pause();
        }
    }

    private void releasePlayer() {
        Logger.debug("mediaplayer---------->被回收");
        // The finish runnable is queued before the player is released so that the bar ends at its
        // max.
        postFinish();
        if (this.mediaPlayer != null) { /* 释放播放器资源*/
            if (this.mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }


    private void scrollToIndex(final int index) {
        // Converts a sample index to pixels, rounding up: with getPerX 2.5, index 3 gives
        // ceil(7.5) = 8, and 8/2.5 truncates back to 3 in currentChartIndex.
        chartScrollView.scrollTo((int) Math.ceil(index * playChartView.getPerX()), chartScrollView.getScrollY());
    }

    private void resetScroll() {
        chartScrollView.scrollTo(0, chartScrollView.getScrollY());
    }

    /**
     * 改变播放
     *
     * @param vlue
     */
    protected void onChartScrolled(float vlue) {
        // Refreshes the readouts and bar for the new position and stops the timer if the index
        // changed.
        refreshPlaybackState(true);
    }


    /**
     * 同步播放内容   up+动画
     */
    protected void syncPlaybackToScroll() {
        // The readouts and bar always follow the drag; the audio is touched only while a player
        // exists and the state is playing.
        final int currentIndex = currentChartIndex();

        Logger.debug("the count --->" + currentIndex);
        Logger.debug("all count --->" + fhrValues.size());

        // fhr
        setFhrText("" + String.valueOf(fhrValues.get(currentIndex)));

        // toco
        if (tocoValues != null) {
            setTocoText("" + String.valueOf(tocoValues.get(currentIndex)));
            Logger.debug("tocoData count --->" + tocoValues.size());
        }

        // 播放时间
        setMoveText(currentIndex);

        int progress = (int) ((currentIndex * 1.0f / (fhrValues.size() - 1)) * durationMs);
        Logger.debug("---progress---" + progress);

        //进度条的左右滚动
        progressSeekBar.setProgress(progress);

        if (this.mediaPlayer == null || !isPlaying()) {
            return;
        }

        // A drag to the last sample ends the session instead of seeking to the very end.
        if (currentIndex >= (fhrValues.size() - 1)) {
            onPlaybackFinished();
            return;
        }

        // 状态同步
        this.currentIndex = currentIndex;

        if (this.mediaPlayer != null) {
            // e.g. dragging to index 30 of 61 with 30000 ms of audio seeks to 15000 ms.
            mediaPlayer.seekTo(progress);
        }

        startProgressUpdates();

        if (isPlaying()) {
            playbackController.start();

            if (this.mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.fetal_records);
        setRightButton(R.mipmap.notes_btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a record with a non-zero id, because the share address is built
                // from that id.
                if (monitorInfo == null || monitorInfo.id == 0) {
                    return;
                }

                String url = "http://share-host.example/share/heartrate?id=" + monitorInfo.id;
                ShareHelper.share(activity, url);
            }
        });
    }


    void playStep(final int data, final int step) {
        // The chart is scrolled first because refreshPlaybackState reads the index back from the
        // scroll offset.
        scrollToIndex(step);
        refreshPlaybackState(false);
    }

    void setMoveText(final int currentIndex) {
        // The sample index is passed to formatHalfSeconds, in line with the two samples per second
        // used by setChartData.
        timeText.setText(playbackController.formatHalfSeconds(currentIndex));
    }


    void initViews() {
        // The upload view must exist first, since loadRecordData, reached through
        // prepareVoiceFiles, sets its state.
        initUploadView();
        showRecordInfo();
        prepareVoiceFiles();
    }

    void releaseResources() {
        this.playbackController.stop();
        if (this.mediaPlayer != null) { /* 释放播放器资源*/
            if (this.mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Besides stopping the timer and the player, this removes the activity from the AppTools
        // registry.
        AppTools.getInstance().removeActivity(this.activity);
    }

    //解析出旧文件
    void resolveFilePaths() {
        // Each of the three files is downloaded only when its local path does not exist and a
        // remote name is present.
        if (!FileUtils.exists(monitorInfo.voicePath) && !TextUtils.isEmpty(monitorInfo.rawFiles)) {
            monitorInfo.voicePath = OfflineDataUploader.downloadFile(monitorInfo.rawFiles,
                    1002);
        }
        if (!FileUtils.exists(monitorInfo.fhrFilePath) && !TextUtils.isEmpty(monitorInfo.recordFiles)) {
            monitorInfo.fhrFilePath = OfflineDataUploader.downloadFile(monitorInfo.recordFiles,
                    1002);
        }

        if (!FileUtils.exists(monitorInfo.tocoFilePath) && !TextUtils.isEmpty(monitorInfo.uterusRecord)) {
            monitorInfo.tocoFilePath = OfflineDataUploader.downloadFile(monitorInfo.uterusRecord,
                    1002);
        }

        /*进度条隐藏*/
        hideLoading();
        // The chart setup must precede loadRecordData, which pushes data into playChartView;
        // runOnUiThread keeps these view calls on the UI thread even when reached from the request
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupChart();
                loadRecordData();
            }
        });
    }

    void setChartData(ArrayList<Integer> fhrData, ArrayList<TimePoint> fetalMoves,
                      ArrayList<Integer> tocoData) {
        playChartView.setData(fhrData, tocoData);
        playChartView.setFhrMarks(fetalMoves);

        // durations
        final int countMinutes = fhrData.size() / 2 / 60;
        final int countSeconds = fhrData.size() / 2 % 60;

        String durationStr = HealthUtils.twoDigits(countMinutes) + ":"
                + HealthUtils.twoDigits(countSeconds);
        durationText.setText(durationStr);

        if (fetalMoves != null) {
            moveCountText.setText(fetalMoves.size() + "");
        }
    }

    ///
    /// 解析图表和需求的  数据
    ///
    //1.胎心
    private ArrayList<Integer> fhrValues;
    //2.宫缩
    private ArrayList<Integer> tocoValues;
    //3.胎动
    private ArrayList<TimePoint> fetalMoves = new ArrayList<>();

    public int currentChartIndex() {
        // Converts the scroll offset to an index clamped to [0, size-1]; e.g. scrollX 90 with
        // getPerX 3.0 gives 30.
        int currentIndex = (int) (chartScrollView.getScrollX() / playChartView.getPerX());
        if (currentIndex >= fhrValues.size()) {
            currentIndex = fhrValues.size() - 1;
        } else if (currentIndex < 0) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    public int logPlayState() {
        if (isPlaying()) {
            Logger.debug("----播放中---");
        } else if (isPaused()) {
            Logger.debug("----暂停中---");
        } else if (playState == 0) {
            Logger.debug("----常态----");
        } else if (playState == 3) {
            Logger.debug("----已停止----");
        }
        return playState;
    }
    /*视图   数据状态*/

    /**
     * 重置
     */
    public void resetPlayerState() {
        playbackController.reset();
        preparePlayer();
    }

    /**
     * 初始化
     */
    void initPlayer() {
        // Same steps as resetPlayerState: rewind the timer, then build a player only if none is
        // held.
        playbackController.reset();
        preparePlayer();
    }

    /*回退*/
    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run here.
        releaseResources();
    }

    /* 页面 进度条的隐藏*/
    void hideLoading() {
        EventPoster.postProgressEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*播放视图*/
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        /*唯一标识*/
        wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        // Created in onCreate, so every later call on it can assume it is present.
        playbackController = new ElapsedTimer();
        playbackController.setListener(new Callback() {
            @Override
            public void run() {
                playNextStep();
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        this.playbackController.stop();
        if (this.mediaPlayer != null) {
            /* 释放播放器资源*/
            try {
                // stop can throw in some player states; the finally block still releases the
                // player and clears the field.
                this.mediaPlayer.stop();
            } catch (Exception e) {
                Logger.debug("-----");
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    ////
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the acquire in onResume.
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }
    //// 播放完毕

    void onPlaybackFinished() {
        Logger.debug("还没被调用。。。");
        // The index and time readout are reset. If the box is checked the player is released and
        // the state goes to 0; otherwise the state becomes 3 and setChecked(true) fires the
        // listener, which tears everything down and returns to 0.
        currentIndex = 0;
        timeText.setText(durationText.getText());
        if (playCheckBox.isChecked()) {
            Logger.debug("## 选中 #");
            setPlayState(0);
            releasePlayer();
        } else {
            Logger.debug("## 未选中 #");
            setPlayState(3);
            playCheckBox.setChecked(true);
        }
    }
}
