/*
 * Paints the background grid over what FHRAndTocoRulerChartView draws: a shaded band, column
 * lines, row lines, then the scale. The heart-rate section is 21 rows tall from topPadding. When
 * toco is shown, a 10-row section starts tocoGapRows rows plus textHeight lower, and both sections
 * share the column positions. Major lines use crudeLinePaint and the rest use thinLinePaint.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class FHRAndTocoChartView extends FHRAndTocoRulerChartView {
    private static final int DEFAULT_THIN_LINE_COLOR = Color.parseColor("#7afe296a");
    private static final int DEFAULT_AREA_COLOR = Color.parseColor("#7aa8fbae");
    private Paint areaPaint;
    private Paint thinLinePaint;

    public FHRAndTocoChartView(Context context) {
        super(context);
    }

    public FHRAndTocoChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public FHRAndTocoChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // thinLinePaint and areaPaint are used straight after super(), so they rely on initView
        // having created them. The styled colors replace the initView defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartView, defStyleAttr, 0);
        int normalAreaColor = array.getColor(R.styleable.FHRAndTocoChartView_adNormalAreaColor, DEFAULT_AREA_COLOR);
        int thinLineColor = array.getColor(R.styleable.FHRAndTocoChartView_adThinLineColor, DEFAULT_THIN_LINE_COLOR);
        this.thinLinePaint.setColor(thinLineColor);
        this.areaPaint.setColor(normalAreaColor);
        array.recycle();
    }

    private void drawGrid(Canvas canvas) {
        this.drawNormalArea(canvas);
        this.drawVerticalLines(canvas);
        this.drawHorizontalLines(canvas);
    }

    private void drawNormalArea(Canvas canvas) {
        // Fills rows 8 to 13 across the full view width. With rowHeight 20 and topPadding 10, that
        // is y 170 to 270.
        canvas.drawRect(new Rect(0, this.rowHeight * 8 + this.topPadding, this.getViewWidth(), this.rowHeight * 13 + this.topPadding), this.areaPaint);
    }

    private void drawVerticalLines(Canvas canvas) {
        for (int i = 0; i < this.getVerticalLineNumber(); ++i) {
            // Columns start at remainderWidth and step by columnWidth. Here a column is major when
            // its index leaves remainder 1 when divided by 3 (1, 4, 7, …).
            int x = this.remainderWidth + this.columnWidth * i;
            int fhrHeight = this.topPadding + 21 * this.rowHeight;
            canvas.drawLine((float) x, (float) this.topPadding, (float) x, (float) fhrHeight, this.isMajorLine2(i) ? this.crudeLinePaint : this.thinLinePaint);
            if (this.hasToco()) {
                // The toco column segments start tocoGapRows rows plus textHeight below the
                // heart-rate bottom, the same offset drawHorizontalLines gives toco rows.
                int tocoTop = fhrHeight + this.tocoGapRows * this.rowHeight + this.textHeight;
                canvas.drawLine((float) x, (float) tocoTop, (float) x, (float) (tocoTop + 10 * this.rowHeight), this.isMajorLine2(i) ? this.crudeLinePaint : this.thinLinePaint);
            }
        }

    }

    private void drawHorizontalLines(Canvas canvas) {
        // Without toco only rows 0 to 21 are drawn; with toco the loop runs up to
        // tocoHorizontalCount.
        int maxCount = this.tocoHorizontalCount;
        if (!this.hasToco()) {
            maxCount = 21;
        }

        for (int i = 0; i <= maxCount; ++i) {
            int startY = this.topPadding + this.rowHeight * i;
            int endX = this.getViewWidth();
            int endY = this.topPadding + this.rowHeight * i;
            // Row 21 is the heart-rate bottom, and since 21 % 3 == 0 it is drawn major.
            if (i == 21) {
                canvas.drawLine(0, startY, endX, endY, i % 3 == 0 ? this.crudeLinePaint : this.thinLinePaint);
            }

            // Rows in the gap between 21 and 21 + tocoGapRows get no line. Toco rows are shifted
            // down by textHeight and alternate major and thin, starting major. With tocoGapRows 2,
            // row 23 is major, 24 thin and 25 major.
            if (i >= this.tocoGapRows + 21 && this.hasToco()) {
                startY += this.textHeight;
                endY += this.textHeight;
                canvas.drawLine(0, startY, endX, endY, (i - 21 - this.tocoGapRows) % 2 == 0 ? this.crudeLinePaint : this.thinLinePaint);
            } else if (i < 21) {
                // Heart-rate rows are major every third row: 0, 3, 6, …, 18.
                canvas.drawLine(0, startY, endX, endY, i % 3 == 0 ? this.crudeLinePaint : this.thinLinePaint);
            }
        }

    }

    @Override
    protected void initView() {
        super.initView();
        this.thinLinePaint = new Paint();
        // areaPaint copies thinLinePaint before the stroke width is set, so only its color is
        // changed afterwards.
        this.areaPaint = new Paint(this.thinLinePaint);
        this.thinLinePaint.setStrokeWidth(1.0F);
        this.thinLinePaint.setColor(DEFAULT_THIN_LINE_COLOR);
        this.areaPaint.setColor(DEFAULT_AREA_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid goes over the superclass content, and the scale is drawn last so it sits above
        // the grid.
        super.onDraw(canvas);
        this.drawGrid(canvas);
        this.drawScale(canvas);
    }

    public void setNormalAreaColor(int normalAreaColor) {
        this.areaPaint.setColor(normalAreaColor);
        this.invalidate();
    }

    public void setThinLineColor(int thinLineColor) {
        this.thinLinePaint.setColor(thinLineColor);
        this.invalidate();
    }

    /**
     * Subclasses can override this to move the major columns, as the play chart does.
     */
    protected boolean isMajorLine2(int position) {
        return position % 3 == 1;
    }
}
