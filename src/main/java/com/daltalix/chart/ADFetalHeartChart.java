/*
 * Wraps a scrolling fetal-heart chart. On first inflation it loads its own layout, pairs a line
 * view with a ruler view, sizes both to the padded screen width and attaches helper listeners that
 * receive this chart. lineView is set only in onFinishInflate, so positionRatio and the setters
 * that forward to it need inflation to have run first.
 */
package com.daltalix.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

public class ADFetalHeartChart extends FrameLayout {
    boolean enabled;
    ObserveHorizontalScrollView scrollView;
    private FHRAndTocoScrollLineView lineView;
    private boolean inflated = false;
    /**
     * scrollListener and fullScrollListener are package-private, so the listener classes built
     * with this chart can read them. The setters below only store them.
     */
    ValueChangeListener scrollListener;
    ChartListener fullScrollListener;

    public ADFetalHeartChart(Context context) {
        super(context);
    }

    public ADFetalHeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFetalHeartChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Divides scrollX by the wave width and clamps the result to [0, 1]. For a 600 px wave, 150
     * gives 0.25 and 900 gives 1. A zero width returns 0 instead of dividing.
     */
    final float positionRatio(int scrollX) {
        if (this.lineView.getWaveWidth() == 0.0F) {
            return 0.0F;
        } else {
            float ratio = (float) scrollX / this.lineView.getWaveWidth();
            return ratio < 0.0F ? 0.0F : (ratio > 1.0F ? 1.0F : ratio);
        }
    }

    private void bindListeners() {
        this.scrollView.setCallbacks(new FetalHeartRulerListener(this));
        this.scrollView.setOnTouchListener(new ChartTouchListener(this));
    }

    protected int getLayout() {
        return R.layout.layout_ad_fetal_heat;
    }

    public FHRAndTocoScrollLineView getLineView() {
        return this.lineView;
    }

    public View getScrollView() {
        return this.scrollView;
    }

    @Override
    protected void onFinishInflate() {
        // The guard stops a repeated call from inflating the layout into this frame a second time.
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), this.getLayout(), this);
            this.scrollView = (ObserveHorizontalScrollView) this.findViewById(R.id.angelDoctor_hsv);
            this.lineView = (FHRAndTocoScrollLineView) this.findViewById(R.id.angelDoctor_chartView);
            BaseChartView rulerView = (FHRAndTocoRulerChartView) this.findViewById(R.id.angelDoctor_rulerView);
            this.lineView.setPairedView(rulerView);
            // Display width less this frame's horizontal padding, for example 1080 − 24 − 24 =
            // 1032.
            int screenWidth = this.getResources().getDisplayMetrics().widthPixels - this.getPaddingLeft() - this.getPaddingRight();
            this.lineView.setFixViewWidth(screenWidth);
            rulerView.setFixViewWidth(screenWidth);
            this.lineView.setFullScrollListener(new ChartFullScrollListener(this));
        }

        // This is outside the guard, so each call installs new callback and touch listener objects
        // in place of the earlier ones.
        this.bindListeners();
        super.onFinishInflate();
    }

    public void setFullScrollListener(ChartListener fullScrollListener) {
        this.fullScrollListener = fullScrollListener;
    }

    public void setHaveToco(boolean haveToco) {
        this.lineView.setHaveToco(haveToco);
    }

    public void setRatio(float fhrRatio, float tocoRatio) {
        this.lineView.setRatio(fhrRatio, tocoRatio);
    }

    public void setScrollListener(ValueChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
