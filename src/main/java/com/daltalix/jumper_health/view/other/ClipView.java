/*
 * Draws a crop overlay. A square window of side sectionHeight, centred horizontally and starting
 * sectionHeight from the top, stays clear; four translucent black rectangles mask the rest, and a
 * white 2 px outline surrounds the window.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像裁剪框：中间三分之一高的正方形透明，四周为半透明遮罩
 */
public class ClipView extends View {

    /**
     * 裁剪框的边长，也是它离本控件顶部的距离
     */
    public int sectionHeight;

    private Paint maskPaint, borderPaint;

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#aa000000"));
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side is a third of the height, capped at the width so the square fits. For 1080x1800
        // the side is 600, so the window spans x 240..840 and y 600..1200. For 500x1800 the side
        // is 500, so the window is no longer vertically centred.
        sectionHeight = Math.min(w, h / 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int left = (width - sectionHeight) / 2;
        int top = sectionHeight;
        int bottom = top + sectionHeight;
        // Full-width strips above and below the window; the side strips cover only the window's
        // rows, so no area is masked twice and darker.
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(left + sectionHeight, top, width, bottom, maskPaint);
        // The stroke is centred on the window edge.
        canvas.drawRect(left, top, left + sectionHeight, bottom, borderPaint);
    }
}
