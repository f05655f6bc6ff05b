/*
 * A custom View that draws a time-based chart on a grid. The width is split into lineCount
 * columns, three per minute, and the height into rows: 31 when the toco area is shown, 21 when it
 * is not. onMeasure derives the height from the width and a ratio. onLayout then fixes rowHeight,
 * columnWidth and remainderWidth. Every draw helper maps times and values to pixels through
 * timeToX, getPointX, valueToToco and fhrToY, and all of these read those layout fields, so
 * drawing is only meaningful after layout. Setters forward their change to pairedView and request
 * a new layout.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaseChartView extends View {
    protected int textHeight;
    private BaseChartView pairedView;
    /**
     * Height as a fraction of width while toco is shown; the constructor that takes attributes
     * replaces it with the adTocoRate attribute.
     */
    protected float tocoRatio = 0.76f;
    protected float normalRatio = 0.66f;

    public int topPadding = 10;
    public int bottomPadding = 30;
    /**
     * Extra rows added to the offset in fhrToY, so each unit moves that curve down by one row
     * height.
     */
    public int midFlag = 0;

    /**
     * 31 rows in total: the 21 rows drawn above the labels plus 10 more below them.
     */
    public int tocoHorizontalCount = 10 * 2 + 11;
    // rows left empty between the FHR grid (21 rows) and the TOCO grid below it
    protected int tocoGapRows = 0;

    /**
     * Three columns per minute, so 12 shows four minutes; onLayout divides by it, so it must stay
     * positive.
     */
    public int lineCount = 12;

    protected int rowHeight = 0;
    protected int columnWidth = 0;
    /**
     * Pixels left over when the width does not divide evenly by lineCount; every x mapping adds
     * them as a left offset.
     */
    protected int remainderWidth = 0;

    private boolean haveToco = true;

    private Bitmap fetalMoveBitmap = null;
    private Bitmap wakeUpBitmap = null;
    /**
     * When positive, getMeasureWidht returns this instead of the screen width.
     */
    private int fixViewWidth = 0;
    private Matrix rotateMatrix = new Matrix();

    public BaseChartView(Context context) {
        super(context);
        initView();
    }

    public BaseChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoBaseChartView, defStyleAttr, 0);

        this.tocoRatio = ta.getFloat(R.styleable.FHRAndTocoBaseChartView_adTocoRate, 0.76f);
        // The attribute is in minutes and defaults to 4, which gives 12 columns.
        this.lineCount = ta.getInteger(R.styleable.FHRAndTocoBaseChartView_adOneScreenMinute, 4) * 3;

        ta.recycle();
    }

    protected void initView() {
    }

    protected int computeHeight(int widthSize) {
        int tocoHeight = (int) (this.tocoRatio * widthSize);
        int normalHeight = (int) (this.normalRatio * widthSize);
        // Without toco the taller ratio is ignored; for a width of 1000 the result is 660 instead
        // of 760.
        if (!this.hasToco()) {
            tocoHeight = normalHeight;
        }
        return tocoHeight;
    }

    public DisplayMetrics getDisplayMetrics() {
        return this.getResources().getDisplayMetrics();
    }

    protected int getBaseViewWidth() {
        return this.getWidth();
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int baseViewWidth = this.getBaseViewWidth();

        // Width 1000 with 12 columns gives a remainder of 4 and a columnWidth of 83; width 1080
        // gives 0 and 90.
        this.remainderWidth = baseViewWidth % this.lineCount;

        this.textHeight = getMinutesTextHeight();
        // The paddings and the label text band are taken off the height, and the rest is split
        // evenly across the 31 or 21 rows.
        this.rowHeight = (this.getHeight() - (this.topPadding + this.bottomPadding + this.textHeight)) / this.getHorzontalCount();
        this.columnWidth = (baseViewWidth - this.remainderWidth) / this.lineCount;
    }

    public int getHorzontalCount() {
        int horizontalCount;
        if (this.hasToco()) {
            horizontalCount = this.tocoHorizontalCount;
        } else {
            horizontalCount = 21;
        }
        return horizontalCount;
    }

    public int getVerticalLineNumber() {
        return this.lineCount;
    }

    public float getPerX() {
        // Before the first layout columnWidth is still 0, so it is filled in from getMeasureWidht
        // to give callers a usable scale.
        if (this.columnWidth == 0) {
            int viewWidth = this.getMeasureWidht();
            this.remainderWidth = viewWidth % this.lineCount;
            this.columnWidth = (viewWidth - this.remainderWidth) / this.lineCount;
        }

        // Three columns make one minute, split into 120 steps, so one step is half a second; a
        // columnWidth of 90 gives 2.25 px.
        return this.columnWidth * 3.0f / 120;
    }

    public int getViewWidth() {
        return this.getMeasureWidht();
    }

    protected float timeToX(com.daltalix.chart.mark.TimePoint wake, int minBaseMinutes) {
        int hour = wake.getMinutes(); //分钟处理以 3 为单位
        int minute = wake.getSeconds();
        // Two steps per second. With remainder 0, column 90, base 0, 2 minutes and 30 seconds: 90
        // + 540 + 135 = 765.
        return this.remainderWidth + this.columnWidth * this.getLeftSpaceNumber() + this.columnWidth * (hour - minBaseMinutes) * 3 + this.getPerX() * 2 * minute;
    }

    protected int getLeftSpaceNumber() {
        return 1;
    }

    protected void drawTimeLabels(Canvas canvas, Paint mainPaint, int minBaseMinutes) {
        for (int i = 0; i < this.getVerticalLineNumber(); i++) {
            // Labels go on the first column of each minute (1, 4, 7, …). Column 1 is skipped, so
            // with a base of 0 the first label is "1min", at column 4.
            if (this.isMajorLine(i) && i != 1){
                String txt = formatMinuteLabel(i, minBaseMinutes);
                Rect rect = new Rect();
                mainPaint.getTextBounds(txt, 0, txt.length(), rect);
                // The text is centred on the grid line and placed just below the 21st row.
                canvas.drawText(txt, this.columnWidth * i + this.remainderWidth - rect.width() / 2, rect.height() * 1.5f + this.topPadding + this.rowHeight * 21 + 4, mainPaint);
            }
        }
    }

    protected String formatMinuteLabel(int i, int minBaseMinutes) {
        return ((i/3) + minBaseMinutes) + "min";
    }

    protected Paint getTextPaint() {
        Paint mainPaint = new Paint();
        return mainPaint;
    }

    private int getMinutesTextHeight() {
        Paint paint = getTextPaint();
        Rect textBounds = measureText(paint, "1mins");
        // Reserves room for two lines of label text plus an 8 px margin.
        return textBounds.height() * 2 + 8;
    }

    protected Rect measureText(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    protected boolean isMajorLine(int i) {
        return i % 3 == 1;
    }

    public int getMeasureWidht() {
        if (this.fixViewWidth > 0) {
            return this.fixViewWidth;
        }
        // Falls back to the full screen width, not the view's own width.
        return this.getDisplayMetrics().widthPixels;
    }

    protected void drawMarkers(Canvas canvas, Paint paint, Bitmap moveBitmap, List<com.daltalix.chart.mark.ValueMarker> markers, int minBaseMinutes) {
        if (markers == null) {
            return;
        }
        // Without a bitmap each marker is a rectangle 6 px wide and 12 px tall, starting at the
        // value's y.
        int defWidth = 3;
        int defHeight = 6;
        if (moveBitmap != null) {
            defWidth = moveBitmap.getWidth() / 2;
            defHeight = moveBitmap.getHeight();
        }

        for (int i=0; i < markers.size(); i++ ) {
            com.daltalix.chart.mark.ValueMarker wake = markers.get(i);
            float x= this.timeToX(wake, minBaseMinutes);
            float y= this.valueToToco(wake.getValue());
            if (moveBitmap == null) {
                canvas.drawRect(x - defWidth, y, x + defWidth, y + 12, paint);
            } else {
                // Type 1 draws the bitmap upright, with its bottom edge at y. Any other type draws
                // it turned 180 degrees so it hangs below y.
                if (wake.getType() == 1) {
                    canvas.drawBitmap(moveBitmap, x - defWidth, y - defHeight, paint);
                } else {
                    rotateMatrix.reset();
                    rotateMatrix.setTranslate(x - defWidth, y);
                    // Turning about the centre of the box that was just translated maps the box
                    // onto itself, so only the image flips and its position stays the same.
                    rotateMatrix.postRotate(180.0f, x, y + defHeight/2);
                    canvas.drawBitmap(moveBitmap, rotateMatrix, paint);
                }
            }
        }
    }

    protected int valueToToco(int value) {
        // Value 100 maps to row 14 and 0 to row 24 below topPadding. Unlike fhrToY, it does not
        // add textHeight.
        return (int) ((24 - 1.0f * value / 10) * this.rowHeight + this.topPadding);
    }

    protected float getPointX(int i) {
        // Sample i sits i+1 half-second steps to the right of the first column, the same origin
        // that timeToX uses.
        return this.getPerX() * ( i + 1) + this.remainderWidth + this.columnWidth;
    }

    protected void drawCurve(Canvas canvas, Paint curvePaint, List<Integer> datas, boolean toco) {
        if (datas == null) {
            return;
        }

        float lastX = 0;
        float lastY = 0;
        int lastData = 0;
        // Each point is joined to the one before it, so nothing is drawn for index 0; it only
        // seeds lastX, lastY and lastData.
        for (int i=0; i < datas.size() - 1; i++) {
            int a2 = datas.get(i);
            float x = this.getPointX(i);
            float y= toco ? this.valueToToco(a2) : this.fhrToY(a2);

            if (i >= 1) {
                if (toco) {
                    // A zero on either side is treated as a gap: no segment is drawn, but the
                    // point becomes the new start.
                    if (lastData == 0 || a2 == 0) {
                        lastX = x;
                        lastY = y;
                        lastData = a2;
                        continue;
                    }

                    int line = 30;
                    int diff = (lastData - a2);
                    // A jump of more than 30 between neighbours is left unconnected, so a value of
                    // 40 followed by 75 draws no segment.
                    if (Math.abs(diff) <= line) {
                        canvas.drawLine(lastX, lastY, x, y, curvePaint);
                    }
                } else if (lastData >= 0 && a2 >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, curvePaint);
                }
            }
            lastX = x;
            lastY = y;
            lastData = a2;
        }
    }

    protected void drawFetalMoves(Canvas canvas, Paint paint, ArrayList<com.daltalix.chart.mark.TimePoint> moveBitmap, int minBaseMinutes) {
        if (moveBitmap == null) {
            return;
        }
        int defWidth = 3;
        if (this.fetalMoveBitmap != null) {
            defWidth = this.fetalMoveBitmap.getWidth() / 2;
        }

        for (int i=0; i < moveBitmap.size(); i++ ) {
            com.daltalix.chart.mark.TimePoint wake = moveBitmap.get(i);
            float x= this.timeToX(wake, minBaseMinutes);
            // The icon sits 20 px above the 20th row line; drawFetalMovesLower places it directly
            // on that line.
            float y= this.topPadding + this.rowHeight * 20 - 20;
            if (this.fetalMoveBitmap == null) {
                canvas.drawRect(x - defWidth, y, x + defWidth, y + 12, paint);
            } else {
                canvas.drawBitmap(this.fetalMoveBitmap, x - defWidth, y - defWidth, paint);
            }
        }
    }

    protected void drawFetalMovesLower(Canvas canvas, Paint paint, ArrayList<com.daltalix.chart.mark.TimePoint> moveBitmap, int minBaseMinutes) {
        if (moveBitmap == null) {
            return;
        }
        int defWidth = 3;
        if (this.fetalMoveBitmap != null) {
            defWidth = this.fetalMoveBitmap.getWidth() / 2;
        }

        for (int i=0; i < moveBitmap.size(); i++ ) {
            com.daltalix.chart.mark.TimePoint wake = moveBitmap.get(i);
            float x= this.timeToX(wake, minBaseMinutes);
            float y= this.topPadding + this.rowHeight * 20;
            if (this.fetalMoveBitmap == null) {
                canvas.drawRect(x - defWidth, y, x + defWidth, y + 12, paint);
            } else {
                // The y offset reuses half the bitmap width, so a non-square bitmap is not centred
                // vertically.
                canvas.drawBitmap(this.fetalMoveBitmap, x - defWidth, y - defWidth, paint);
            }
        }
    }

    protected void drawWakeUps(Canvas canvas, Paint paint, ArrayList<com.daltalix.chart.mark.TimePoint> moveBitmap, int minBaseMinutes) {
        if (moveBitmap == null) {
            return;
        }
        int defWidth = 3;
        if (this.wakeUpBitmap != null) {
            defWidth = this.wakeUpBitmap.getWidth() / 2;
        }

        for (int i=0; i < moveBitmap.size(); i++ ) {
            com.daltalix.chart.mark.TimePoint wake = moveBitmap.get(i);
            float x= this.timeToX(wake, minBaseMinutes);
            // Wake-up icons sit on the 18th row line, two rows above the fetal-move icons.
            float y= this.topPadding + this.rowHeight * 18;
            if (this.wakeUpBitmap == null) {
                canvas.drawRect(x - defWidth, y, x + defWidth, y + 12, paint);
            } else {
                canvas.drawBitmap(this.wakeUpBitmap, x - defWidth, y - defWidth, paint);
            }
        }
    }

    protected int fhrToY(int value) {
        // Values are clamped to 0–100, so out-of-range data stays on the grid.
        if (value < 0) {
            value = 0;
        }
        if (value > 100) {
            value = 100;
        }
        // The curve occupies the 10 rows below row 21+midFlag: with midFlag 0, value 100 falls on
        // row 21 and 0 on row 31, both shifted by the label band.
        return (int) (this.rowHeight * (21 + this.midFlag) + this.topPadding + this.textHeight + this.rowHeight * (100 - value) / 10.0f);
    }

    public boolean hasToco() {
        return this.haveToco;
    }

    public void setFetalMoveBitmap(int drawableId) {
        this.fetalMoveBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
    }
    public void setFetalMoveBitmap(Bitmap drawableId) {
        this.fetalMoveBitmap = drawableId;
    }

    public void setFixViewWidth(int viewWidth) {
        this.fixViewWidth = viewWidth;

        // The paired view receives the same width, which keeps both charts on the same horizontal
        // scale.
        if (this.pairedView != null) {
            this.pairedView.setFixViewWidth(viewWidth);
        }

        requestLayout();
        invalidate();
    }

    public void setHaveToco(boolean haveToco) {
        this.haveToco = haveToco;

        if (this.pairedView != null) {
            this.pairedView.setHaveToco(haveToco);
        }

        requestLayout();
        invalidate();
    }

    public void setMidFlag(int midFlag) {
        // Only fhrToY reads this value, so a redraw is enough, and it is not forwarded to
        // pairedView.
        this.midFlag = midFlag;
        invalidate();
    }

    public void setOneScreenMinute(int minute) {
        // Zero minutes makes lineCount zero, which the division in onLayout cannot accept.
        this.lineCount = minute * 3;

        requestLayout();
        invalidate();

        if (this.pairedView != null) {
            this.pairedView.setOneScreenMinute(minute);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; the height always comes from the width ratio.
        this.setMeasuredDimension(widthSize, this.computeHeight(widthSize));
    }

    public void setPairedView(BaseChartView pairedView) {
        this.pairedView = pairedView;
    }

    public void setRatio(float normalRatio, float tocoRatio) {
        this.tocoRatio = tocoRatio;
        this.normalRatio = normalRatio;

        requestLayout();
        invalidate();

        if (this.pairedView != null) {
            this.pairedView.setRatio(normalRatio, tocoRatio);
        }
    }

    public void setWakeUpBitmap(int drawableId) {
        this.wakeUpBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
    }
}
