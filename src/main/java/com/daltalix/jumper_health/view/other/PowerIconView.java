/*
 * Draws a battery icon: an outlined body, a small cap on the right, and a fill whose width follows
 * value, red at 20 or below and green above.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池图标：按电量 0-100 填充
 */
public class PowerIconView extends View {

    /**
     * Charge level, kept within 0..100; 0 until set, which draws an empty red fill.
     */
    private int value;
    private Paint borderPaint, fillPaint;

    public PowerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setValue(int value) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0. invalidate then
        // redraws.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The natural size is 24x12 dp; resolveSize keeps an exact size and limits it to an
        // at-most bound.
        setMeasuredDimension(resolveSize((int) (24 * density), widthMeasureSpec),
                resolveSize((int) (12 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // The cap is a tenth of the width and sits from a third to two thirds of the height.
        float capWidth = width / 10;
        float bodyRight = width - capWidth;
        canvas.drawRect(new RectF(1, 1, bodyRight, height - 1), borderPaint);
        canvas.drawRect(bodyRight, height / 3, width, height * 2 / 3, borderPaint);
        fillPaint.setColor(value <= 20 ? Color.RED : Color.GREEN);
        // The fill is inset 4 px inside the 2 px border. For width 48 and height 24, bodyRight =
        // 43.2; at value 50 the fill runs from x 4 to 4 + 35.2 * 50 / 100 = 21.6. Float arithmetic
        // keeps small values from rounding to zero.
        canvas.drawRect(4, 4, 4 + (bodyRight - 8) * value / 100, height - 4, fillPaint);
    }
}
