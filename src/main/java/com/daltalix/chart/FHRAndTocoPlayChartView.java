/*
 * Plays back a recorded trace: full heart-rate and toco series, a base line, heart-rate and toco
 * marks and bitmap markers over the inherited grid. Its width grows with the data: the base width
 * from the superclass plus the wave width, which is perX times the number of gaps between
 * heart-rate samples. Measurement, column counts and point positions all follow that layout and
 * keep six columns before the data. setData supplies the series, requests layout and redraw, and
 * sets drawEnabled; setDraw can change that flag later.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.daltalix.chart.mark.TimePoint;
import com.daltalix.chart.mark.ValueMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FHRAndTocoPlayChartView extends FHRAndTocoChartView {
    private static final int ACCEL_COLOR;
    private static final int DEFAULT_DATA_COLOR;
    private static final int BASE_LINE_COLOR;
    private Paint accelPaint;
    private Paint baseLinePaint;
    private Paint dataPaint;
    private ArrayList<Integer> fhrValues;
    private ArrayList<TimePoint> fhrMarks;
    private ArrayList<Integer> tocoValues;
    private ArrayList<TimePoint> tocoMarks;
    private List<Integer> baseLine;
    private List<ValueMarker> accelDecelPoints;
    private boolean drawEnabled;
    private Bitmap accelDecelBitmap;

    public FHRAndTocoPlayChartView(Context context) {
        super(context);
    }

    public FHRAndTocoPlayChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    /**
     * The paints are used straight after super(), relying on initView having built them. The
     * styled color and width then replace the defaults.
     */
    public FHRAndTocoPlayChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoPlayChartView, defStyleAttr, 0);
        int dataColor = array.getColor(R.styleable.FHRAndTocoPlayChartView_adPlayDataLineColor, DEFAULT_DATA_COLOR);
        float dataLineWidth = array.getDimension(R.styleable.FHRAndTocoPlayChartView_adPlayDataLineWidth, TypedValue.applyDimension(1, 1.0F, this.getDisplayMetrics()));
        array.getColor(R.styleable.FHRAndTocoPlayChartView_adPlayBaseLineColor, BASE_LINE_COLOR);
        array.recycle();
        this.dataPaint.setColor(dataColor);
        this.dataPaint.setStrokeWidth(dataLineWidth);
    }

    public void setFhrMarks(ArrayList<TimePoint> fhrMarks) {
        this.fhrMarks = fhrMarks;
        this.invalidate();
    }

    public void drawDataLines(Canvas canvas) {
        this.drawCurve(canvas, this.dataPaint, this.fhrValues, true);
        this.drawCurve(canvas, this.dataPaint, this.tocoValues, false);
        this.drawCurve(canvas, this.baseLinePaint, this.baseLine, true);
    }

    public boolean isDrawEnabled() {
        return this.drawEnabled;
    }

    @Override
    protected String formatMinuteLabel(int j, int trailCount) {
        // Labels count from column 6 in steps of three columns, plus trailCount. j 12 with
        // trailCount 0 gives "2min", and j 7 gives "0min" through integer division.
        return (j - 6) / 3 + trailCount + "min";
    }

    static {
        ACCEL_COLOR = Color.parseColor("#83D279");
        DEFAULT_DATA_COLOR = Color.parseColor("#333333");
        BASE_LINE_COLOR = Color.parseColor("#0da5e8");
    }

    @Override
    protected void initView() {
        super.initView();
        DisplayMetrics dm = getDisplayMetrics();
        this.dataPaint = new Paint();
        this.accelPaint = new Paint();
        this.dataPaint.setAntiAlias(true);
        this.accelPaint.setAntiAlias(true);
        this.dataPaint.setStrokeWidth(TypedValue.applyDimension(1, 1.0F, this.getDisplayMetrics()));
        this.dataPaint.setColor(DEFAULT_DATA_COLOR);
        this.accelPaint.setStrokeWidth(TypedValue.applyDimension(1, 1.0F, dm));
        // Copying dataPaint after its settings gives the base line the same anti-aliasing and
        // width, changing only the color.
        this.baseLinePaint = new Paint(this.dataPaint);
        this.baseLinePaint.setColor(BASE_LINE_COLOR);
        this.accelPaint.setColor(ACCEL_COLOR);
    }

    @Override
    protected int getBaseViewWidth() {
        // Returns the inherited width without the wave, which the overridden getViewWidth would
        // add.
        return super.getViewWidth();
    }

    public int getCaptureWidth() {
        // Wave width plus 90 columns, capped at the full view width. A wave of 800 with
        // columnWidth 10 gives 1700, capped to 1500 if the view is 1500 wide.
        int captureWidth = (int) this.getWaveWidth() + this.columnWidth * 90;
        return this.getViewWidth() < captureWidth ? this.getViewWidth() : captureWidth;
    }

    @Override
    protected int getLeftSpaceNumber() {
        return this.lineCount / 2;
    }

    @Override
    public int getVerticalLineNumber() {
        // One column per 40 heart-rate values, plus 12 and 1 more; 400 values give 10 + 12 + 1 =
        // 23. Without data it falls back to lineCount.
        return this.fhrValues != null ? this.fhrValues.size() / 40 + 12 + 1 : this.lineCount;
    }

    public int getViewHeight() {
        // Height is computed from the base width, not from the wave-extended width.
        return this.computeHeight(super.getViewWidth());
    }

    @Override
    public int getViewWidth() {
        return (int) (this.getWaveWidth() + (float) super.getViewWidth());
    }

    public float getWaveWidth() {
        // perX times the number of gaps between samples, so one value gives 0 and null data gives
        // 0.
        return this.fhrValues == null ? 0.0F : this.getPerX() * (float) (this.fhrValues.size() - 1);
    }

    @Override
    protected float getPointX(int pos) {
        // Index 0 is one perX past the start of column 6, offset by remainderWidth. With perX 2,
        // remainderWidth 5 and columnWidth 10, pos 0 gives 2 + 5 + 60 = 67.
        return this.getPerX() * (float) (pos + 1) + (float) this.remainderWidth + (float) (this.columnWidth * 6);
    }

    @Override
    protected boolean isMajorLine(int position) {
        // Columns before index 6 are never major. After that every third one (6, 9, 12, …) is,
        // lining up with the label origin in formatMinuteLabel.
        return position >= 6 && position % 3 == 0;
    }

    @Override
    protected boolean isMajorLine2(int position) {
        return position >= 6 && position % 3 == 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offset 0 is passed to the labels and every mark call, unlike the line view, which passes
        // its scrollOffset.
        this.drawTimeLabels(canvas, this.textPaint, 0);
        this.drawDataLines(canvas);
        this.drawFetalMoves(canvas, this.dataPaint, this.fhrMarks, 0);
        this.drawFetalMovesLower(canvas, this.accelPaint, this.tocoMarks, 0);
        this.drawMarkers(canvas, this.dataPaint, this.accelDecelBitmap, this.accelDecelPoints, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. Width is the base width plus the wave width and height
        // comes from the base width, so a parent cannot constrain either.
        int width = super.getViewWidth();
        int height = this.computeHeight(width);
        this.setMeasuredDimension((int) ((float) width + this.getWaveWidth()), height);
    }

    @Override
    protected void drawScale(Canvas canvas) {
    }

    public void setAccelDecelBitmap(Bitmap accelDecelBitmap) {
        this.accelDecelBitmap = accelDecelBitmap;
        this.invalidate();
    }

    public void setAccelDecelPoints(List<ValueMarker> points) {
        this.accelDecelPoints = points;
        this.invalidate();
    }

    public void setBaseLineList(ArrayList<Integer> baseLine) {
        this.baseLine = baseLine;
        this.requestLayout();
        this.invalidate();
    }

    public void setBaseLineList(Integer[] baseLine) {
        // Arrays.asList wraps the array without copying, so later writes to the array show up in
        // the base line.
        this.baseLine = Arrays.asList(baseLine);
        this.requestLayout();
        this.invalidate();
    }

    public void setDataLineColor(int dataLineColor) {
        this.dataPaint.setColor(dataLineColor);
        this.invalidate();
    }

    public void setData(ArrayList<Integer> fhrValues, ArrayList<Integer> tocoValues) {
        this.fhrValues = fhrValues;
        this.tocoValues = tocoValues;
        // The measured width depends on fhrValues through getWaveWidth, so a new layout is needed;
        // invalidate alone would keep the old size.
        this.requestLayout();
        this.invalidate();
        this.drawEnabled = true;
    }

    public void setDraw(boolean enabled) {
        this.drawEnabled = enabled;
    }
}
