/*
 * Draws a heart-rate curve and a toco curve, minute labels and three sets of time-point marks over
 * what BaseChartView draws. Colors and widths come from styled attributes, falling back to fixed
 * defaults. The curves are plotted from fhrLines and tocoLines, while getFhrData, getTocoData,
 * getDataList and getCurrentTime report on fhrValues and tocoValues. The labels and every mark
 * layer are shifted by scrollOffset.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.daltalix.chart.mark.TimePoint;

import java.util.ArrayList;
import java.util.List;

public class FHRAndTocoChartLineView extends BaseChartView {
    private static final int DEFAULT_DATA_COLOR;
    private static final int DEFAULT_TEXT_COLOR;
    private ArrayList<TimePoint> contractionMarks;
    private Paint dataPaint;
    private ArrayList<TimePoint> fetalMarks;
    private Paint textPaint;
    private ArrayList<Integer> fhrValues;
    private ArrayList<Integer> tocoValues;
    private ArrayList<Integer> fhrLines;
    private ArrayList<Integer> tocoLines;
    private int average = 0;
    private ArrayList<TimePoint> accelDecelMarks;
    private int scrollOffset = 0;
    private double valueSum = 0.0D;
    private int valueCount = 0;

    public FHRAndTocoChartLineView(Context context) {
        super(context);
    }

    public FHRAndTocoChartLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * dataPaint and textPaint are used straight after super(), so this depends on initView having
     * created them during superclass construction. The styled values then replace initView's
     * defaults. The one-argument constructor skips this step and keeps those defaults.
     */
    public FHRAndTocoChartLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartLineView, defStyleAttr, 0);
        int dataColor = array.getColor(R.styleable.FHRAndTocoChartLineView_adDataLineColor, DEFAULT_DATA_COLOR);
        // Unit 1 is density-independent pixels, so the default is 1 dp.
        float dataLineWidth = array.getDimension(R.styleable.FHRAndTocoChartLineView_adDataLineWidth, TypedValue.applyDimension(1, 1.0F, getDisplayMetrics()));
        int minuteTextColor = array.getColor(R.styleable.FHRAndTocoChartLineView_adMinuteTextColor, DEFAULT_TEXT_COLOR);
        array.recycle();
        this.dataPaint.setColor(dataColor);
        this.dataPaint.setStrokeWidth(dataLineWidth);
        this.textPaint.setColor(minuteTextColor);
    }

    /**
     * Number of whole 120-value blocks in fhrValues: 250 values give 2, and fewer than 120 give 0.
     */
    private int getCurrentTime() {
        return this.fhrValues.size() / 120;
    }

    static {
        DEFAULT_DATA_COLOR = Color.parseColor("#6d696a");
        DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    }

    @Override
    protected void initView() {
        super.initView();
        DisplayMetrics dm = getDisplayMetrics();
        this.dataPaint = new Paint();
        this.dataPaint.setAntiAlias(true);
        // textPaint copies dataPaint at this point, so it inherits only anti-aliasing. The width
        // and color set afterwards apply to dataPaint alone.
        this.textPaint = new Paint(this.dataPaint);
        this.textPaint.setColor(DEFAULT_DATA_COLOR);
        // Unit 2 is scaled pixels, so the label size follows the user's font scale.
        this.textPaint.setTextSize(TypedValue.applyDimension(2, 10.0F, dm));
        this.dataPaint.setStrokeWidth(TypedValue.applyDimension(1, 1.0F, dm));
        this.dataPaint.setColor(DEFAULT_TEXT_COLOR);
    }

    public int getAverage() {
        // Each call also stores the truncated mean in average. For example, valueSum 415.0 over
        // valueCount 3 gives 138.
        return this.average = (int) (this.valueSum / (double) this.valueCount);
    }

    public boolean getDataList() {
        // True only when more than 60 heart-rate values are held; null data gives false.
        return this.fhrValues == null ? false : (float) this.fhrValues.size() > 60.0F;
    }

    public List<Integer> getFhrData() {
        return this.fhrValues;
    }

    @Override
    protected Paint getTextPaint() {
        return this.textPaint;
    }

    public List<Integer> getTocoData() {
        return this.tocoValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The call order sets the layering: base drawing, then labels, curves and the three mark
        // sets, each painted over the one before.
        super.onDraw(canvas);
        this.drawTimeLabels(canvas, this.textPaint, this.scrollOffset);
        this.drawSeriesLines(canvas);
        this.drawFetalMovesLower(canvas, this.dataPaint, this.contractionMarks, this.scrollOffset);
        this.drawFetalMoves(canvas, this.dataPaint, this.accelDecelMarks, this.scrollOffset);
        this.drawWakeUps(canvas, this.dataPaint, this.fetalMarks, this.scrollOffset);
    }

    public void drawSeriesLines(Canvas canvas) {
        this.drawCurve(canvas, this.dataPaint, this.fhrLines, true);
        this.drawCurve(canvas, this.dataPaint, this.tocoLines, false);
    }

    public void setIntervalTime(int intervalTime) {
    }

    public void setStartScrollTime(int startScrollTime) {
    }
}
