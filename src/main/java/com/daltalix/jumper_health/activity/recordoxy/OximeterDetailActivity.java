/*
 * Shows one oximeter measurement. showRecord fills the average SpO2, PR and PI texts and builds a
 * scrollable chart. resolveFilePaths then fetches any missing oxygen and pulse files, and
 * loadChartData parses them as JSON integer arrays into two lists and plots them. Both lists are
 * shared with updateValuesAt, which maps a horizontal scroll offset to a point index and shows
 * that point's values; it is driven by onScrolled and by ScrollTouchListener after a scroll
 * settles. setupChart must run before loadChartData, because it creates chartView and reads
 * pointPadding.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltalix.playback.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;
import com.daltalix.jumper_health.view.oximeter.OximeterChartHistoryView;

import java.util.ArrayList;

public class OximeterDetailActivity extends TopBaseActivity implements ObserveHorizontalScrollView.ScrollCallbacks {
    OximeterInfo oximeterInfo;

    TextView tvTime, tvSPo2, tvPR, tvPI;

    FrameLayout mFrameLayout;
    ObserveHorizontalScrollView mScroll;
    /**
     * Distance between neighbouring chart points, read from chartView; it converts a scroll offset
     * into a point index.
     */
    private float pointPadding;
    private ArrayList<Integer> pulseList, oxygenList;
    private OximeterChartHistoryView chartView;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.oximeter);
    }

    void showRecord() {
        tvSPo2.setText("" + oximeterInfo.averageOxygen);
        tvPR.setText("" + oximeterInfo.averagePulse);
        tvPI.setText(oximeterInfo.getPI());
        setupChart();
        resolveFilePaths();
    }

    void resolveFilePaths() {
        // A download happens only when no local path is known and a remote file name exists. The
        // returned path is stored on oximeterInfo, so later calls skip the download.
        if (TextUtils.isEmpty(oximeterInfo.oxygenPath)
                && !TextUtils.isEmpty(oximeterInfo.oxygenFile)) {
            oximeterInfo.oxygenPath = OfflineDataUploader.downloadFile(oximeterInfo.oxygenFile, 1004);
        }
        if (TextUtils.isEmpty(oximeterInfo.pulsePath)
                && !TextUtils.isEmpty(oximeterInfo.pulseFile)) {
            oximeterInfo.pulsePath = OfflineDataUploader.downloadFile(oximeterInfo.pulseFile, 1005);
        }
        loadChartData();
    }

    void loadChartData() {
        try {
            tvTime.setText(DateUtils.formatTime(oximeterInfo.testTime));
            tvPI.setText("" + oximeterInfo.getPI());
            String oxygenString = FileUtils.readTextFile(oximeterInfo.oxygenPath);
            String pulseString = FileUtils.readTextFile(oximeterInfo.pulsePath);
            // The list parsed from the oxygen file goes into pulseList, which is shown in tvSPo2
            // and plotted as oxygen points. The pulse file likewise feeds oxygenList, tvPR and the
            // pulse points.
            pulseList = new Gson().fromJson(oxygenString,
                    new TypeToken<ArrayList<Integer>>() {
                    }.getType());
            oxygenList = new Gson().fromJson(pulseString,
                    new TypeToken<ArrayList<Integer>>() {
                    }.getType());
            // If either file yields no list, the method stops after setting the time and PI,
            // leaving the averages from showRecord in place. Any exception in this block is logged
            // and swallowed.
            if (pulseList == null || oxygenList == null) {
                return;
            }
            if (pulseList != null && pulseList.size() > 0) {
                tvSPo2.setText("" + pulseList.get(0));
            }
            if (oxygenList != null && oxygenList.size() > 0) {
                tvPR.setText("" + oxygenList.get(0));
            }
            chartView.clearPoints();
            for (Integer num : pulseList) {
                chartView.addOxygenPoint(num);
            }
            for (Integer num : oxygenList) {
                chartView.addPulsePoint(num);
            }
            chartView.requestLayout();
        } catch (Exception e) {
            Logger.error("-----------" + e.toString());
        }
    }

    final void updateValuesAt(int scrollX) {
        if (pulseList == null || oxygenList == null) {
            return;
        }
        // Negative offsets clamp to 0, and offsets past the last point clamp to pointPadding ×
        // (size − 1).
        int startX = scrollX < 0 ? 0 : scrollX;
        int endX;
        if (startX > pointPadding * (pulseList.size() - 1)) {
            endX = (int) (pointPadding * (pulseList.size() - 1));
        } else {
            endX = startX;
        }
        // snap to the nearest data point
        int i = (int) (endX / pointPadding);
        // Example with pointPadding 10 and five points: offset 26 gives i = 2, and the remainder 6
        // ≥ 5 makes it 3. Offset 57 clamps to 40, giving i = 4, and the size − 2 bound keeps it
        // from passing the last index.
        if (endX % pointPadding >= pointPadding / 2 && i <= pulseList.size() - 2) {
            ++i;
        }
        // Checked against both lists because they come from separate files and may differ in
        // length.
        if (i < pulseList.size() && i < oxygenList.size()) {
            tvSPo2.setText("" + pulseList.get(i));
            tvPR.setText("" + oxygenList.get(i));
        }
    }

    @Override
    public void onScrolled(int l, boolean isTouchOnScrollView) {
        this.updateValuesAt(l);
    }

    private void setupChart() {
        // The view built with the true flag goes into the fixed frame layout, while chartView
        // becomes the scrolling content. removeAllViews keeps a repeated call from stacking charts
        // inside the scroll view.
        OximeterChartHistoryView yAxis = new OximeterChartHistoryView(activity, true);
        mFrameLayout.addView(yAxis);
        chartView = new OximeterChartHistoryView(activity);
        mScroll.removeAllViews();
        mScroll.addView(chartView);
        mScroll.setCallbacks(this);
        pointPadding = chartView.getTwoPointPadding();
        bindScrollTouch();
    }

    private void bindScrollTouch() {
        mScroll.setOnTouchListener(new ScrollTouchListener(this));
    }
}
