/*
 * A TextView row that draws a checkmark near its right padding while it is selected, so toggling
 * setSelected shows or hides the mark under the text.
 */
package com.daltalix.jumper_health.view.language;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.HealthUtils;

/**
 * 语言列表的一行：显示语言名，选中时右边画一个勾
 */
public class LanguageItemView extends TextView {

    /**
     * Stroke paint for the checkmark, in the app color.
     */
    private Paint checkPaint;

    public LanguageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(HealthUtils.dpToPx(context, 2));
        checkPaint.setColor(getResources().getColor(R.color.app_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When the row is not selected, only the text is drawn.
        if (!isSelected()) {
            return;
        }
        float size = HealthUtils.dpToPx(getContext(), 16);
        // The mark is size wide and ends half a size inside the right padding. At density 2 the
        // size is 32 px; with width 400 and padding 20, right = 364.
        float right = getWidth() - getPaddingRight() - size / 2;
        float centerY = getHeight() / 2f;
        Path path = new Path();
        // The three points are (332, cy), (344.8, cy + 12.8) and (364, cy - 12.8): a short stroke
        // down, then a long stroke up.
        path.moveTo(right - size, centerY);
        path.lineTo(right - size * 0.6f, centerY + size * 0.4f);
        path.lineTo(right, centerY - size * 0.4f);
        canvas.drawPath(path, checkPaint);
    }
}
