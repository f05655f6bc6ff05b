/*
 * Draws a live pulse waveform as a polyline whose newest point is always at the right edge, with a
 * grid line along the bottom. addPoint appends a value, trims the oldest values to what fits the
 * width and redraws, and values are scaled so 0 is at the bottom and 127 at the top.
 */
package com.daltalix.jumper_health.view.oximeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.LinkedList;

/**
 * 实时血氧脉搏波：最新的点在右边，旧的点向左移出
 */
public class OximeterChartView extends View {

    private static final int MAX_VALUE = 127;

    private final LinkedList<Integer> points = new LinkedList<>();
    private Paint linePaint, gridPaint;
    private float step;

    public OximeterChartView(Context context) {
        super(context);
        step = HealthUtils.dpToPx(context, 2);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(HealthUtils.dpToPx(context, 1.5f));
        linePaint.setColor(getResources().getColor(R.color.oxy_bg));
        gridPaint = new Paint();
        gridPaint.setColor(getResources().getColor(R.color.text_bg_4));
    }

    /**
     * @param value 脉搏波的值，1-126
     */
    public void addPoint(int value) {
        points.add(value);
        // Keeps width / step + 1 points, enough to span edge to edge: a 300px width with a 4px
        // step holds 76. Before layout the width is 0, so up to 1000 are kept and the first add
        // after layout trims the surplus.
        int maxCount = getWidth() > 0 ? (int) (getWidth() / step) + 1 : 1000;
        while (points.size() > maxCount) {
            points.removeFirst();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        canvas.drawLine(0, height - 1, getWidth(), height - 1, gridPaint);
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        // The oldest point's x is chosen so the newest lands exactly on getWidth(); 76 points at
        // 4px on a 300px view start at x = 0.
        float x = getWidth() - (points.size() - 1) * step;
        boolean first = true;
        for (int value : points) {
            // Linear scale: 0 maps to the bottom edge and 127 to the top, so 63 sits just below
            // the middle.
            float y = height - height * value / MAX_VALUE;
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
            x += step;
        }
        canvas.drawPath(path, linePaint);
    }
}
