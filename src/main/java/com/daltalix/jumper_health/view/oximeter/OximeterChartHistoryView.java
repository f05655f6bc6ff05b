/*
 * Draws scrollable blood-oxygen and pulse history as two polylines or, when yAxisOnly is set, a
 * fixed overlay with the 0–250 scale and a vertical centre line. The add methods only append, so
 * the width and the curves reflect new points at the next measure and draw pass. Both polylines
 * start at half the screen width, so at scroll offset i * getTwoPointPadding() point i sits under
 * the overlay's centre line. valueY maps values the same way in both modes, so the ticks line up
 * with the curves.
 */
package com.daltalix.jumper_health.view.oximeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 血氧历史曲线（血氧和脉率）。放在横向滚动控件里，第 i 个点在滚动 i * getTwoPointPadding() 时
 * 位于屏幕中线上。yAxisOnly 的实例只画纵坐标和中线，盖在滚动控件上。
 */
public class OximeterChartHistoryView extends View {

    /**
     * Top of the vertical scale; valueY clamps larger values, so they are drawn on the top edge.
     */
    private static final int MAX_VALUE = 250;

    private final boolean yAxisOnly;
    private final List<Integer> oxygenPoints = new ArrayList<>();
    private final List<Integer> pulsePoints = new ArrayList<>();
    private int twoPointPadding;
    private int screenWidth;
    private float topPadding;
    private Paint oxygenPaint, pulsePaint, axisPaint, textPaint;

    public OximeterChartHistoryView(Context context) {
        this(context, false);
    }

    public OximeterChartHistoryView(Context context, boolean yAxisOnly) {
        super(context);
        this.yAxisOnly = yAxisOnly;
        twoPointPadding = HealthUtils.dpToPx(context, 3);
        // Base of the measured width, which leaves half a screen of space before the first point
        // and after the last, so either end can be scrolled to the middle.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        topPadding = HealthUtils.dpToPx(context, 12);
        oxygenPaint = createLinePaint(getResources().getColor(R.color.oxy_bg));
        pulsePaint = createLinePaint(getResources().getColor(R.color.bmp_bg));
        axisPaint = new Paint();
        axisPaint.setColor(getResources().getColor(R.color.text_bg_4));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.text_bg_3));
        textPaint.setTextSize(HealthUtils.spToPx(context, 10));
    }

    private Paint createLinePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), 1.5f));
        paint.setColor(color);
        return paint;
    }

    public void clearPoints() {
        oxygenPoints.clear();
        pulsePoints.clear();
        invalidate();
    }

    public void addOxygenPoint(Integer value) {
        oxygenPoints.add(value);
    }

    public void addPulsePoint(Integer value) {
        pulsePoints.add(value);
    }

    /**
     * 相邻两点的横向距离(px)
     */
    public int getTwoPointPadding() {
        return twoPointPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(HealthUtils.dpToPx(getContext(), 200), heightMeasureSpec);
        if (yAxisOnly) {
            setMeasuredDimension(getDefaultSize(screenWidth, widthMeasureSpec), height);
            return;
        }
        // Width follows the longer list: 11 points with a 9px spacing measure screenWidth + 90,
        // and zero or one point measures just screenWidth.
        int count = Math.max(oxygenPoints.size(), pulsePoints.size());
        setMeasuredDimension(screenWidth + Math.max(0, count - 1) * twoPointPadding, height);
    }

    private float valueY(int value) {
        float chartHeight = getHeight() - 2 * topPadding;
        // With a 400px height and a 30px topPadding, chartHeight is 340: value 125 maps to 30 +
        // 340 - 170 = 200, and 250 or more maps to 30.
        return topPadding + chartHeight - chartHeight * Math.min(value, MAX_VALUE) / MAX_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (yAxisOnly) {
            // Six ticks from 0 to 250 in steps of 50; the text baseline drops by a third of the
            // text size so the number sits roughly centred on its tick.
            for (int value = 0; value <= MAX_VALUE; value += 50) {
                float y = valueY(value);
                canvas.drawLine(0, y, HealthUtils.dpToPx(getContext(), 4), y, axisPaint);
                canvas.drawText(String.valueOf(value), HealthUtils.dpToPx(getContext(), 6), y + textPaint.getTextSize() / 3, textPaint);
            }
            // Centre line marking the history point that the scroll position has brought to the
            // middle.
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), axisPaint);
            return;
        }
        // Baseline at value 0, drawn across the full scrollable width.
        canvas.drawLine(0, valueY(0), getWidth(), valueY(0), axisPaint);
        drawLine(canvas, oxygenPoints, oxygenPaint);
        drawLine(canvas, pulsePoints, pulsePaint);
    }

    private void drawLine(Canvas canvas, List<Integer> points, Paint paint) {
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        // Starting at half the screen puts point i at screenWidth / 2 + i * twoPointPadding,
        // matching a scroll offset of i * twoPointPadding.
        float x = screenWidth / 2f;
        path.moveTo(x, valueY(points.get(0)));
        for (int i = 1; i < points.size(); i++) {
            x += twoPointPadding;
            path.lineTo(x, valueY(points.get(i)));
        }
        canvas.drawPath(path, paint);
    }
}
