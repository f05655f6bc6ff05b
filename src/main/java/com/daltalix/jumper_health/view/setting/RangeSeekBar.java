/*
 * Range picker with two thumbs on a track between absoluteMinValue and absoluteMaxValue. Both
 * thumbs are stored as fractions 0..1 of that span: toNormalized(T) and toValue convert to and
 * from the caller's number type, and toScreenX and toNormalized(float) convert to and from pixels
 * on a track inset by thumbRadius. The setters and dragging both keep the min fraction at or below
 * the max fraction. The listener is called only when a touch sequence that started on a thumb
 * ends, never while dragging or from the setters.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.HealthUtils;

/**
 * 两个滑块的范围选择条，松手时回调选中的最小值和最大值
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMinValue, absoluteMaxValue;
    /**
     * Thumb positions as fractions of the span; 0 is absoluteMinValue and 1 is absoluteMaxValue.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private boolean draggingMin, draggingMax;
    private float thumbRadius;
    private Paint linePaint, rangePaint, thumbPaint;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        thumbRadius = HealthUtils.dpToPx(context, 12);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(HealthUtils.dpToPx(context, 3));
        linePaint.setColor(getResources().getColor(R.color.text_bg_4));
        rangePaint = new Paint(linePaint);
        rangePaint.setColor(getResources().getColor(R.color.app_color));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(getResources().getColor(R.color.app_color));
    }

    public void setSelectedMinValue(T value) {
        // Clamped to the current max so the thumbs never cross; when widening both ends, set the
        // max first, or a new min above the old max is pulled down to it.
        normalizedMinValue = Math.min(toNormalized(value), normalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(toNormalized(value), normalizedMinValue);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double toNormalized(T value) {
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        // Equal ends give a zero-length span, and returning 0 avoids dividing by it.
        if (max == min) {
            return 0d;
        }
        // With 0..200, the value 50 maps to 0.25; values outside the range clamp to 0 or 1.
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = absoluteMinValue.doubleValue() + normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
        // Integer ranges round to the nearest whole number: with 0..200, fraction 0.2513 gives
        // 50.26 and then 50. Any other Number type comes back as a Double, whatever T is.
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    private float toScreenX(double normalized) {
        // Track inset by one radius on each side: width 500 and radius 36 put fraction 0.5 at 36 +
        // 0.5 * 428 = 250.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float screenX) {
        float width = getWidth() - 2 * thumbRadius;
        // Inverse of toScreenX, clamped to 0..1; a view no wider than two radii maps every touch
        // to 0.
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (screenX - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? HealthUtils.dpToPx(getContext(), 200) : MeasureSpec.getSize(widthMeasureSpec);
        // Height is three radii, leaving half a radius above and below the thumb's diameter.
        setMeasuredDimension(width, (int) (thumbRadius * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = toScreenX(normalizedMinValue);
        float maxX = toScreenX(normalizedMaxValue);
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, linePaint);
        canvas.drawLine(minX, centerY, maxX, centerY, rangePaint);
        canvas.drawCircle(minX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A thumb is taken only within two radii of its centre; otherwise false is
                // returned and the rest of the gesture is not delivered here.
                float minDistance = Math.abs(event.getX() - toScreenX(normalizedMinValue));
                float maxDistance = Math.abs(event.getX() - toScreenX(normalizedMaxValue));
                // 两个滑块重叠时，往右拖的是最大值
                draggingMin = minDistance <= thumbRadius * 2 && minDistance < maxDistance;
                draggingMax = !draggingMin && maxDistance <= thumbRadius * 2;
                if (!draggingMin && !draggingMax) {
                    return false;
                }
                // Keeps parents such as scroll views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                double normalized = toNormalized(event.getX());
                if (draggingMin) {
                    // Clamping against the other thumb lets the dragged thumb stop at it rather
                    // than pass it.
                    normalizedMinValue = Math.min(normalized, normalizedMaxValue);
                } else if (draggingMax) {
                    normalizedMaxValue = Math.max(normalized, normalizedMinValue);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture must pick a thumb again; the listener gets both
                // fractions converted through toValue.
                draggingMin = draggingMax = false;
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMinValue), toValue(normalizedMaxValue));
                }
                break;
        }
        return true;
    }
}
