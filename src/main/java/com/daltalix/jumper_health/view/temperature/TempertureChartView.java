/*
 * Temperature chart used as two instances. A wide slide instance sits inside a horizontal scroller
 * and plots points, joining lines and time labels. An overlay instance (slide false) draws the
 * 32–42 ℃ scale, a centre line and the value text above it. Both use valueY, so the ticks match
 * the plotted points. syncScroll on the slide instance turns a scroll position into the
 * temperature of the point under the centre line, which setValueText on the overlay can show;
 * values stay in ℃ and go through HealthUtils.toUserTemperature only when drawn, which is why
 * refresh just redraws.
 */
package com.daltalix.jumper_health.view.temperature;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.callback.FloatCallback;
import com.daltalix.jumper_health.modle.TempertureInfo;
import com.daltalix.jumper_health.util.HealthUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 体温曲线，32-42℃。
 * slide 为 true 时画数据，放在横向滚动控件里：一屏 count 个点，滚动 x 时位于屏幕中线的是第 x / 点距 个点；
 * slide 为 false 时盖在上面，画纵坐标、中线和中线处的数值（setValueText）。
 */
public class TempertureChartView extends View {

    private static final float MIN_TEMP = 32f;
    private static final float MAX_TEMP = 42f;

    private final boolean slide;
    private final List<TempertureInfo> data = new ArrayList<>();
    private int tempType;
    private float valueText;
    private int screenWidth;
    private float pointPadding;
    private float topPadding;
    private Paint linePaint, pointPaint, axisPaint, textPaint, valuePaint;

    public TempertureChartView(Activity activity, boolean slide, int count) {
        super(activity);
        this.slide = slide;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Spacing is the screen width divided by count, so count points span one screen: 1080px /
        // 6 gives 180px.
        pointPadding = (float) screenWidth / count;
        // Room above the chart for the value text and below it for the time labels.
        topPadding = HealthUtils.dpToPx(activity, 30);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(HealthUtils.dpToPx(activity, 1.5f));
        linePaint.setColor(getResources().getColor(R.color.app_color));
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(getResources().getColor(R.color.app_color));
        axisPaint = new Paint();
        axisPaint.setColor(getResources().getColor(R.color.text_bg_4));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.text_bg_3));
        textPaint.setTextSize(HealthUtils.spToPx(activity, 10));
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(getResources().getColor(R.color.app_color));
        valuePaint.setTextSize(HealthUtils.spToPx(activity, 18));
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 实时测量时追加一个点
     */
    public void addData(TempertureInfo info) {
        data.add(info);
        // requestLayout is needed because the slide instance's width grows with the number of
        // points.
        requestLayout();
        invalidate();
    }

    /**
     * @param tempType 1 为体温贴（一天内连续的点，isStart 处断开），其他为每次测量一个点
     */
    public void setData(List<TempertureInfo> list, int tempType) {
        this.tempType = tempType;
        data.clear();
        data.addAll(list);
        requestLayout();
        invalidate();
    }

    /**
     * @param value 中线处的体温(℃)，0 显示 --
     */
    public void setValueText(float value) {
        valueText = value;
        invalidate();
    }

    /**
     * 温度单位改变后重画
     */
    public void refresh() {
        invalidate();
    }

    /**
     * 滚动到 scrollX 时，把位于中线的点的体温交给 callback
     */
    public void syncScroll(int scrollX, FloatCallback callback) {
        if (data.isEmpty()) {
            return;
        }
        // Index is the scroll position over the spacing, rounded: with 180px spacing, scrollX 250
        // gives 1.39 and then 1. Negative overscroll counts as 0, and an index past the end takes
        // the last point.
        int index = Math.round(Math.max(0, scrollX) / pointPadding);
        callback.onValue(data.get(Math.min(index, data.size() - 1)).averageValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(HealthUtils.dpToPx(getContext(), 200), heightMeasureSpec);
        if (!slide) {
            setMeasuredDimension(getDefaultSize(screenWidth, widthMeasureSpec), height);
            return;
        }
        // Half a screen of spare width at each end, because the first point is drawn at
        // screenWidth / 2 and the last at screenWidth / 2 + (n - 1) * spacing.
        setMeasuredDimension((int) (screenWidth + Math.max(0, data.size() - 1) * pointPadding), height);
    }

    private float valueY(float celsius) {
        float chartHeight = getHeight() - 2 * topPadding;
        // Clamped to 32..42: with chartHeight 340, 37 ℃ lands at topPadding + 170, and 30 ℃ is
        // drawn as 32 on the bottom line.
        float value = Math.max(MIN_TEMP, Math.min(MAX_TEMP, celsius));
        return topPadding + chartHeight - chartHeight * (value - MIN_TEMP) / (MAX_TEMP - MIN_TEMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!slide) {
            String unit = AppTools.getInstance().getTempUnit();
            // Six ticks at 32, 34, … 42 ℃, with each label converted to the user's unit.
            for (float temp = MIN_TEMP; temp <= MAX_TEMP; temp += 2) {
                float y = valueY(temp);
                canvas.drawLine(0, y, HealthUtils.dpToPx(getContext(), 4), y, axisPaint);
                canvas.drawText(HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(temp)),
                        HealthUtils.dpToPx(getContext(), 6), y + textPaint.getTextSize() / 3, textPaint);
            }
            canvas.drawLine(getWidth() / 2f, topPadding, getWidth() / 2f, getHeight(), axisPaint);
            // 0 means no value yet and shows "--".
            String value = valueText == 0 ? "--" : HealthUtils.formatOneDecimal(HealthUtils.toUserTemperature(valueText)) + unit;
            // The text's bottom sits at topPadding, just above where the centre line starts.
            canvas.drawText(value, getWidth() / 2f, topPadding - valuePaint.descent(), valuePaint);
            return;
        }
        canvas.drawLine(0, valueY(MIN_TEMP), getWidth(), valueY(MIN_TEMP), axisPaint);
        float radius = HealthUtils.dpToPx(getContext(), 2.5f);
        float x = screenWidth / 2f;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < data.size(); i++) {
            TempertureInfo info = data.get(i);
            float y = valueY(info.averageValue);
            // No line runs to a point marked isStart, so each start opens a new segment.
            if (i > 0 && !info.isStart) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, radius, pointPaint);
            canvas.drawText(timeLabel(info), x - textPaint.measureText(timeLabel(info)) / 2,
                    getHeight() - topPadding / 3, textPaint);
            lastX = x;
            lastY = y;
            x += pointPadding;
        }
    }

    private String timeLabel(TempertureInfo info) {
        // Without monitorTime the label is the time field with an "s" suffix; otherwise it is
        // HH:mm for tempType 1 and MM-dd for any other type.
        if (info.monitorTime == 0) {
            return info.time + "s";
        }
        return new SimpleDateFormat(tempType == 1 ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(info.monitorTime));
    }
}
