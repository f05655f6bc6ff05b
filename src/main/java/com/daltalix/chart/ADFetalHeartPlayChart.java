/*
 * Hosts the playback form of the fetal-heart chart. On first inflation it loads its layout into
 * itself and finds a horizontal scroll view, a play chart and a ruler. It makes the ruler as tall
 * as the play chart, turns on the ruler's guide line and pairs the two. Scroll and touch events go
 * to helper listeners that receive this chart, and positionRatio maps a scroll offset to a
 * fraction of the wave width.
 */
package com.daltalix.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

public class ADFetalHeartPlayChart extends FrameLayout {
    boolean guideLineEnabled;
    ObserveHorizontalScrollView horizontalView;
    private FHRAndTocoPlayChartView playChartView;
    private FHRAndTocoRulerChartView rulerView;
    private boolean inflated = false;
    /**
     * Package-private, so listener classes in this package can read it; setScrollListener only
     * stores it.
     */
    ValueChangeListener scrollListener;

    public ADFetalHeartPlayChart(Context context) {
        super(context);
    }

    public ADFetalHeartPlayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFetalHeartPlayChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns scrollX divided by the play chart's wave width, clamped to [0, 1]. Before inflation
     * getViewWidth yields 0, so the result is 0.
     */
    final float positionRatio(int scrollX) {
        if (this.getViewWidth() == 0.0F) {
            return 0.0F;
        } else {
            float ratio = (float) scrollX / this.getViewWidth();
            return ratio < 0.0F ? 0.0F : (ratio > 1.0F ? 1.0F : ratio);
        }
    }

    private void bindListeners() {
        this.horizontalView.setCallbacks(new PlayRulerListener(this));
        this.horizontalView.setOnTouchListener(new ChartTouchListener2(this));
    }

    /**
     * Draws the scroll view and then the ruler onto one RGB_565 bitmap, sized to the play chart's
     * capture width and view height, so the ruler lands on top. The chart background is set to
     * white (-1) first. The draw filter adds anti-aliasing and bitmap filtering (flags 1 | 2).
     */
    private Bitmap getBitmapByView() {
        Bitmap bitmap = Bitmap.createBitmap(this.playChartView.getCaptureWidth(), this.playChartView.getViewHeight(), Bitmap.Config.RGB_565);
        this.playChartView.setBackgroundColor(-1);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        this.horizontalView.draw(canvas);
        this.rulerView.draw(canvas);
        return bitmap;
    }

    /**
     * Returns 0 until inflation has found the play chart.
     */
    private float getViewWidth() {
        if (this.playChartView == null) {
            return 0.0F;
        } else {
            return this.playChartView.getWaveWidth();
        }
    }

    public HorizontalScrollView getHorizontalView() {
        return this.horizontalView;
    }

    protected int getLayout() {
        return R.layout.layout_ad_fetal_heart_paly;
    }

    public FHRAndTocoPlayChartView getPlayChartView() {
        return this.playChartView;
    }

    public FHRAndTocoRulerChartView getRulerView() {
        return this.rulerView;
    }

    @Override
    protected void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), this.getLayout(), this);
            this.horizontalView = (ObserveHorizontalScrollView) this.findViewById(R.id.angelDoctor_hsv);
            this.playChartView = (FHRAndTocoPlayChartView) this.findViewById(R.id.angelDoctor_playChartView);
            this.rulerView = (FHRAndTocoRulerChartView) this.findViewById(R.id.angelDoctor_rulerView);
            // The params object is changed in place, so the new height takes effect on the ruler's
            // next layout pass.
            MarginLayoutParams params = (MarginLayoutParams) this.rulerView.getLayoutParams();
            params.height = this.playChartView.getViewHeight();
            this.rulerView.setIsNeedGuildLine(true);
            this.playChartView.setPairedView(this.rulerView);
            // Listeners are bound only inside the guard, so a repeated onFinishInflate keeps the
            // existing ones.
            this.bindListeners();
        }

        super.onFinishInflate();
    }

    /**
     * Forwards straight to the ruler, so onFinishInflate must have run.
     */
    public void setNeedGuildLine(boolean needGuildLine) {
        this.rulerView.setIsNeedGuildLine(needGuildLine);
    }

    public void setRatio(float fhrRatio, float tocoRatio) {
        this.playChartView.setRatio(fhrRatio, tocoRatio);
    }

    public void setScrollListener(ValueChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
