/*
 * Gauge drawing a 270° background arc, a progress arc proportional to the temperature between 32
 * and 42 ℃, the reading in the user's unit in the middle, and a label below it. setTempValue
 * stores ℃ and redraws. getLabel is protected so subclasses can replace the site label while the
 * arc and value drawing stay the same. The radius is a quarter of the screen width, so the circle
 * spans half the screen.
 */
package com.daltalix.jumper_health.view.temperature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.HealthUtils;

/**
 * 体温枪仪表：32-42℃ 的弧，中间显示体温和测量部位
 */
public class ThermometerDirectionView extends View {

    private float tempValue;  // ℃
    private int tempType;
    private float radius;
    private Paint arcPaint, progressPaint, valuePaint, labelPaint;

    public ThermometerDirectionView(Context context) {
        super(context);
        radius = getResources().getDisplayMetrics().widthPixels / 4f;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(HealthUtils.dpToPx(context, 8));
        arcPaint.setColor(getResources().getColor(R.color.blue_bg2));
        progressPaint = new Paint(arcPaint);
        progressPaint.setColor(getResources().getColor(R.color.app_color));
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(HealthUtils.spToPx(context, 36));
        valuePaint.setColor(getResources().getColor(R.color.app_color));
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(HealthUtils.spToPx(context, 14));
        labelPaint.setColor(getResources().getColor(R.color.text_bg_3));
    }

    /**
     * @param tempValue 体温(℃)
     * @param tempType  测量部位，见 HealthUtils.getTempSiteLabel
     */
    public void setTempValue(float tempValue, int tempType) {
        this.tempValue = tempValue;
        this.tempType = tempType;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the circle plus one stroke width on each side; the width is left to the
        // parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (radius * 2 + arcPaint.getStrokeWidth() * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Android angles run clockwise from three o'clock, so starting at 135° and sweeping 270°
        // leaves the gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        // 37 ℃ gives 0.5, a 135° sweep; below 32 gives no sweep and above 42 a full one.
        float ratio = Math.max(0f, Math.min(1f, (tempValue - 32f) / 10f));
        // 0 means no reading: no progress arc is drawn, and "--" followed by the unit is shown.
        if (tempValue > 0) {
            canvas.drawArc(oval, 135, 270 * ratio, false, progressPaint);
        }
        String value = tempValue == 0 ? "--" : HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(tempValue));
        canvas.drawText(value + AppTools.getInstance().getTempUnit(), cx, cy + valuePaint.getTextSize() / 3, valuePaint);
        // Label 0.6 radius below the centre, inside the arc's bottom gap.
        canvas.drawText(getLabel(), cx, cy + radius * 0.6f, labelPaint);
    }

    /** 数值下面的文字：测量部位 */
    protected String getLabel() {
        return HealthUtils.getTempSiteLabel(getContext(), tempType);
    }
}
