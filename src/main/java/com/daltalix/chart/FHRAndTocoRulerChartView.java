/*
 * Draws the fixed scale for the fetal heart rate and toco chart: a thick vertical line with
 * dotted, labelled marks, plus an optional guide line and a caption below it. initView builds the
 * three paints, and the styled constructor then overrides their colors and text size, so those
 * paints must already exist when it runs. onDraw layers the base drawing, then the scale, then the
 * guide line and caption when their flags are set. The setters change those flags or colors and
 * invalidate to redraw. Toco parts are drawn only when hasToco() is true, placed below the heart
 * rate area by tocoGapRows rows plus textHeight.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class FHRAndTocoRulerChartView extends BaseChartView {
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#6d696a");
    private static final int DEFAULT_CRUDE_LINE_COLOR = Color.parseColor("#fe296a");// 深红色

    protected Paint textPaint;
    protected Paint midTextPaint;
    protected Paint crudeLinePaint;
    private boolean needGuideLine;
    private boolean writeMid;
    private String midText;


    public FHRAndTocoRulerChartView(Context context) {
        super(context);
    }

    public FHRAndTocoRulerChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public FHRAndTocoRulerChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute values fall back to the same defaults that initView applies, so an unstyled
        // view looks the same as one built with the plain constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoRulerChartView, defStyle, 0);
        // 文字颜色
        final int textPaintColor = typedArray.getColor(R.styleable.FHRAndTocoRulerChartView_adTextPaintColor, DEFAULT_TEXT_COLOR);
        // 粗线颜色
        final int crudeLineColor = typedArray.getColor(R.styleable.FHRAndTocoRulerChartView_adCrudeLineColor, DEFAULT_CRUDE_LINE_COLOR);
        // 字体大小
        final float textSize = typedArray.getDimension(
                R.styleable.FHRAndTocoRulerChartView_adTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                        getDisplayMetrics()));
        typedArray.recycle();

        textPaint.setColor(textPaintColor);
        crudeLinePaint.setColor(crudeLineColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void initView() {
        super.initView();
        DisplayMetrics displayMetrics = getDisplayMetrics();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        crudeLinePaint = new Paint(this.textPaint);// 使用上面的标准对象
        textPaint.setColor(DEFAULT_TEXT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                displayMetrics)); // 字体大小，单位为sp

        midTextPaint = new Paint();
        midTextPaint.setAntiAlias(true);
        // This copy of textPaint replaces the one made above. crudeLinePaint therefore starts with
        // anti-aliasing, the default text color and the 10sp size before its own stroke width and
        // color are set.
        crudeLinePaint = new Paint(this.textPaint);// 使用上面的标准对象
        midTextPaint.setColor(DEFAULT_TEXT_COLOR);
        midTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                displayMetrics)); // 字体大小，单位为sp

        crudeLinePaint.setStrokeWidth(1); // 粗线宽度
        crudeLinePaint.setColor(DEFAULT_CRUDE_LINE_COLOR);
    }

    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the scale, guide line and caption are painted over whatever the base
        // class draws.
        super.onDraw(canvas);
        Log.e("drawLine", "drawLine-----------------");
        drawScale(canvas);
        if (needGuideLine) {
            drawGuideLine(canvas);
        }
        if (writeMid) {
            drawMidText(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without the guide line, the base class measures. With it, the width becomes the base
        // class's getMeasureWidht() whenever that differs from the raw width spec value, and the
        // height is derived from that width.
        if (!needGuideLine) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int lastWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (widthMeasureSpec != super.getMeasureWidht()) {
                lastWidth = super.getMeasureWidht();
            }
            setMeasuredDimension(lastWidth, computeHeight(lastWidth));
        }

    }

    protected void drawScale(Canvas canvas) {

        // 竖线
        canvas.drawLine(remainderWidth + columnWidth, topPadding, remainderWidth + columnWidth, topPadding
                        + rowHeight * 21,
                crudeLinePaint);
        // toco竖线
        if (hasToco()) {
            // The toco axis starts tocoGapRows rows below the heart rate axis's bottom row (row
            // 21) and is shifted down by textHeight, then runs to row tocoHorizontalCount.
            canvas.drawLine(remainderWidth + columnWidth, topPadding
                            + rowHeight * (tocoGapRows + 21) + textHeight, remainderWidth + columnWidth,
                    topPadding + rowHeight * tocoHorizontalCount + textHeight, crudeLinePaint);
        }

        float CICLE_RADIUS = 5F; // 小圆点半径

        // 先画胎心率
        for (int i = 0; i <= 21; i++) {
            // A mark goes on every third row, i = 0, 3, ..., 21, which gives 8 marks. The label is
            // (8 - i/3) * 30, so i = 0 gives 240, i = 3 gives 210 and i = 21 gives 30.
            if ((i % 3) == 0) {
                float cx = remainderWidth + columnWidth;
                float cy = topPadding + (rowHeight) * i;
                canvas.drawCircle(cx, cy, CICLE_RADIUS, crudeLinePaint);
                String tempStr = "" + (8 - (i / 3)) * 30;
                Rect rect = new Rect();
                textPaint.getTextBounds(tempStr, 0, tempStr.length(), rect);
                // 刻度值绘制在竖线左侧
                canvas.drawText(tempStr, cx - rect.width() - 8, cy + rect.height() / 2, textPaint);
            }
        }
        // 后画toco
        if (hasToco()) {
            // A toco mark goes on every second row from the toco start. The label drops by 20 per
            // mark: offsets 0, 2, 4 give 100, 80, 60, and a span of ten rows would end at 0.
            for (int i = tocoGapRows + 21; i <= tocoHorizontalCount; i += 2) {
                float cx = remainderWidth + columnWidth;
                float cy = topPadding + (rowHeight) * i + textHeight;
                canvas.drawCircle(cx, cy, CICLE_RADIUS, crudeLinePaint);
                String tempStr = "" + (100 - (i - 21 - tocoGapRows) * 10);
                Rect rect = new Rect();
                textPaint.getTextBounds(tempStr, 0, tempStr.length(), rect);
                // 刻度值绘制在竖线左侧
                canvas.drawText(tempStr, cx - rect.width() - 8, cy + rect.height() / 2, textPaint);
            }
        }
    }

    protected void drawGuideLine(Canvas canvas) {
        // The guide line stands 6 columns to the right of remainderWidth, with a radius-6 dot near
        // the top edge at y = 2.
        float cx = remainderWidth + 6 * columnWidth;
        float toco_y = getHeight() - 5;
        canvas.drawCircle(cx, 2, 6, crudeLinePaint);
        // 胎心率向导线
        canvas.drawLine(cx, topPadding, cx, topPadding + rowHeight * (22), crudeLinePaint);

        if (hasToco()) {
            // toco向导线
            canvas.drawLine(cx, topPadding + (tocoGapRows + 21 - 1) * rowHeight + textHeight, cx, toco_y,
                    crudeLinePaint);
            canvas.drawCircle(cx, toco_y, 5, crudeLinePaint);
        }

    }

    /**
     * Every ruler line, dot and guide line uses crudeLinePaint, so this recolors all of them
     * together.
     */
    public void setCrudeLineColor(int color) {
        crudeLinePaint.setColor(color);
        this.invalidate();
    }

    /**
     * 设置是否显示中间值移动向导线
     */
    public void setIsNeedGuildLine(boolean b) {
        needGuideLine = b;
        this.invalidate();
    }

    /**
     * 设置是否显示中间值移动向导线下方值
     */
    public void setIsWriteMid(boolean b) {
        writeMid = b;
        this.invalidate();
    }

    /**
     * 设置中间值移动向导线下方值
     */
    public void setMidText(String s) {
        // A null or empty string draws no caption; see drawMidText.
        midText = s;
        this.invalidate();
    }

    /**
     * 设置刻度文字颜色
     */
    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
        this.invalidate();
    }

    public void drawMidText(Canvas canvas) {
        if (!TextUtils.isEmpty(midText)) {
            // The baseline sits 22.2 rows below topPadding plus textHeight, just under the 22-row
            // guide line, and 2px are taken off when drawing.
            float y = topPadding + rowHeight * 22.2f + textHeight;
            Rect rect = new Rect();
            midTextPaint.getTextBounds(midText, 0, midText.length(), rect);
            // The text is centred on 6 * columnWidth from the left edge: half its bound width is
            // subtracted.
            float leftWidth = 6 * columnWidth - rect.width() / 2;
            canvas.drawText(midText, leftWidth, y - 2, midTextPaint);
        }
    }
}
