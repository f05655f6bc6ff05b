/*
 * Draws a weight trend chart with three tabs and nine selectable measures. Each tab has its own
 * cached list, loaded once through HealthRequests.loadWeightTrend and reused when that tab is
 * selected again. refreshChart passes the selected measure index, the current tab and that tab's
 * list to WeightChartSlideView, whose selection callback feeds WeightRDirectionView. A horizontal
 * scroll view snaps to whole chart columns and scrolls to its right end after layout. initViews
 * must run once the view fields are bound, since it adds the custom views to their containers and
 * starts the first load.
 */
package com.daltalix.jumper_health.activity.record;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.FloatTextCallback;
import com.daltalix.jumper_health.callback.IntCallback;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.util.ChartDataUtil;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;
import com.daltalix.jumper_health.view.weight.WeightChartSlideView;
import com.daltalix.jumper_health.view.weight.WeightRDirectionView;

import java.util.List;

public class WeightRecordActivity extends TopBaseActivity implements IntCallback, ViewTreeObserver.OnGlobalLayoutListener, ObserveHorizontalScrollView.ScrollCallbacks {
    LinearLayout labelsLayout;
    RelativeLayout directionContainer;
    TextView tab0View;
    TextView tab1View;
    TextView tab2View;
    RelativeLayout chartContainer;
    ObserveHorizontalScrollView scrollView;
    /**
     * Display names of the nine chart measures, in order, indexed by selectedUnit.
     */
    private String[] unitNames;
    /**
     * Index into unitNames that is passed to the chart; it starts at 0.
     */
    private int selectedUnit;
    private WeightRDirectionView directionView;
    private WeightChartSlideView chartView;
    /**
     * Tab index, one of 0, 1 or 2. Any other value makes selectTab return without drawing.
     */
    private int currentTab = 0;
    /**
     * Per-tab caches, where null means not loaded. A null reply leaves the cache null, so
     * selecting that tab again retries the load.
     */
    private List<WeightInfo> weightsTab0, weightsTab1, weightsTab2;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTitle(getString(R.string.weight_tendencychart));
    }

    void initViews() {
        // unitNames has to exist before the labels are built from it.
        initUnits();
        setupUnitLabels();
        // Created before the chart listener that writes into it is set.
        directionView = new WeightRDirectionView(activity);
        directionContainer.addView(directionView);
        chartView = new WeightChartSlideView(this);
        chartView.setClickable(true);
        chartContainer.addView(chartView);
        chartView.setOnSelectDateListener(new FloatTextCallback() {
            @Override
            public void onTextValue(float scrollX, String value, float unit) {
                directionView.setTempValue(scrollX, value, unit);
            }
        });
        this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        scrollView.setCallbacks(this);
        loadWeights();
    }

    void switchToTab1() {
        currentTab = 1;
        selectTab();
    }

    void switchToTab0() {
        currentTab = 0;
        selectTab();
    }

    void switchToTab2() {
        currentTab = 2;
        selectTab();
    }

    private void selectTab() {
        resetTabColors();
        switch (currentTab) {
            case 1:
                tab1View.setTextColor(ContextCompat.getColor(this, R.color.white));
                tab1View.setBackgroundResource(R.drawable.shape_unit_sel_bg);
                // When the tab has no data yet, a load takes the place of the refresh, and the
                // chart is redrawn when the data arrives.
                if (weightsTab1 == null) {
                    loadWeights();
                    return;
                }
                break;
            case 0:
                tab0View.setTextColor(ContextCompat.getColor(this, R.color.white));
                tab0View.setBackgroundResource(R.drawable.shape_unit_sel_bg);
                if (weightsTab0 == null) {
                    loadWeights();
                    return;
                }
                break;
            case 2:
                tab2View.setTextColor(ContextCompat.getColor(this, R.color.white));
                tab2View.setBackgroundResource(R.drawable.shape_unit_sel_bg);
                if (weightsTab2 == null) {
                    loadWeights();
                    return;
                }
                break;
            default:
                return;
        }
        refreshChart();
    }

    private void loadWeights() {
        // The tab is captured at request time. A reply for a tab the user has since left is still
        // cached in that tab's slot but does not redraw the chart.
        final int tab = currentTab;
        HealthRequests.loadWeightTrend(true, tab, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result == null) return;
                List<WeightInfo> list = (List<WeightInfo>) result;
                for (WeightInfo info : list) {
                    com.daltalix.playback.Logger.debug(info.getDateyyyyMMdd());
                }
                // Each list is passed through ChartDataUtil.fillWeightRecords with its tab before
                // being cached.
                ChartDataUtil.fillWeightRecords(tab, list);
                switch (tab) {
                    case 1:
                        weightsTab1 = list;
                        break;
                    case 0:
                        weightsTab0 = list;
                        break;
                    case 2:
                        weightsTab2 = list;
                        break;
                }
                if (tab == currentTab) {
                    refreshChart();
                }
            }
        });
    }

    private void refreshChart() {
        // If the current tab has no loaded list, null is passed to the chart.
        List<WeightInfo> lists = null;
        switch (currentTab) {
            case 1:
                lists = weightsTab1;
                break;
            case 0:
                lists = weightsTab0;
                break;
            case 2:
                lists = weightsTab2;
                break;
        }
        chartView.setDatas(selectedUnit, currentTab, lists);
    }

    private void resetTabColors() {
        tab0View.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        tab1View.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        tab2View.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        tab0View.setBackgroundResource(0);
        tab1View.setBackgroundResource(0);
        tab2View.setBackgroundResource(0);
    }

    private void initUnits() {
        unitNames = new String[]{getString(R.string.weight), getString(R.string.weight_bmi), getString(R.string.weight_bfr), getString(R.string.weight_muscle), getString(R.string.weight_amountofprotein), getString(R.string.weight_moisture), getString(R.string.weight_bonemass), getString(R.string.weight_weightwithoutfat), getString(R.string.weight_bmr)};
        selectedUnit = 0;
    }

    @Override
    public void onIndexChange(int index) {
        // The labels are rebuilt for the chosen index before the chart is redrawn with that
        // measure.
        ChartDataUtil.setupUnitLabels(index, activity, unitNames, labelsLayout, this);
        selectedUnit = index;
        refreshChart();
    }

    private void setupUnitLabels() {
        ChartDataUtil.setupUnitLabels(0, activity, unitNames, labelsLayout, this);
    }

    @Override
    public void onScrolled(int scrollX, boolean isSmooth) {
        // Snap the scroll position to the nearest chart column.
        float disX = scrollX % chartView.getChartDis();
        // With a column spacing of 50, scrollX 130 leaves a remainder of 30, more than half, so it
        // moves forward to 150. scrollX 110 leaves 10 and moves back to 100. A remainder of
        // exactly half rounds down.
        if (disX > chartView.getChartDis() / 2.0F) {
            disX = scrollX + (chartView.getChartDis() - disX);
        } else {
            disX = scrollX - disX;
        }
        chartView.setSlideX((int) disX);
        // Only smooth scrolls move the scroll view itself; otherwise only the chart's slide
        // position changes.
        if (isSmooth) {
            scrollView.scrollTo((int) disX, 0);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Posting defers the scroll until layout has finished. The listener stays registered, so
        // each global layout pass scrolls to the right end again.
        this.scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }
}
