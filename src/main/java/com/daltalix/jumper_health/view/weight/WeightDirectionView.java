package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;
import com.daltalix.jumper_health.util.HealthUtils;

/**
 * 体重环（测量页）：中间显示体重和单位，弧长表示 BMI
 */

public class WeightDirectionView extends View {

    private Paint strokePaint, progressPaint;
    private Paint unitPaint, valuePaint;
    private Paint bgPaint, bmiPaint;
    private int viewPadding;

    private int screenWidth;  //屏幕宽度
    private int ringRadius;   //圆环的半径
    private int arcRadius;    //弧形半径
    private int ringWidth;    //圆环的宽度
    private float sweepAngle = 360;  //扫描角度

    private float tempValue = 0;   //要显示的数值
    private float labelOffset;
    private float topPadding;
    private float strokeWidth;
    private float bmiValue;

    public WeightDirectionView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, dm);
        topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        screenWidth = dm.widthPixels;
        ringWidth = screenWidth / 5;
        ringRadius = (int) (ringWidth + topPadding);
        arcRadius = (int) (ringRadius + labelOffset);
        viewPadding = HealthUtils.dpToPx(getContext(), 6);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#99cffc"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        //创建一个扫描Shader
        SweepGradient sweepGradient = new SweepGradient(0, 0, new int[]{
                ContextCompat.getColor(getContext(), R.color.blue),
                ContextCompat.getColor(getContext(), R.color.blue_bg2),
                ContextCompat.getColor(getContext(), R.color.colorAccent),

        }, null);
        //设置Shader
        progressPaint.setShader(sweepGradient);

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_bg2));
        unitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, dm));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_bg2));
        valuePaint.setTextSize(HealthUtils.dpToPx(getContext(), 45));

        bmiPaint = new Paint();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_bg));
    }

    /**
     * 获取高度
     */
    private int getViewHeight() {
        return arcRadius * 2 + viewPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //将画布坐标原点移动到中心位置
        canvas.translate(canvas.getWidth() / 2, arcRadius + viewPadding / 2);
        //绘制圆环
        canvas.save();
        canvas.rotate(120, 0, 0);
        RectF ring = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        canvas.drawArc(ring, 0, 360, false, strokePaint);
        canvas.restore();

        //绘制渐变色弧
        drawProgressArc(canvas);

        String value = "--";
        if (tempValue != 0) {
            value = tempValue + "";
        }
        // 计算X坐标
        float valueX = 0 - measureTextWidth(valuePaint, value) / 2;
        canvas.drawText(value, valueX, (float) (1.0 * getTextHeight(valuePaint) / 6), valuePaint);
        String unit = MonitorRecordInfo.getStringUnit();
        float unitX = measureTextWidth(valuePaint, value) / 2 + 0 + 2;
        canvas.drawText(unit, unitX, (float) (1.0 * getTextHeight(valuePaint) / 6), unitPaint);

        //绘制BMI
        drawBmiLabel(canvas, 0, canvas.getHeight() / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置控件的大小
        setMeasuredDimension(widthMeasureSpec, getViewHeight());
    }

    /**
     * @param tempValue 体重（用户单位）
     * @param bmiValue  BMI值
     */
    public void setTempValue(float tempValue, float bmiValue) {
        this.tempValue = HealthUtils.roundOneDecimal(tempValue);
        this.bmiValue = bmiValue;
        invalidate();
    }

    /**
     * 绘制渐变色弧
     */
    private void drawProgressArc(Canvas canvas) {
        if (bmiValue == 0) {
            return;
        }
        canvas.save();
        canvas.rotate(90, 0, 0);
        RectF rectF = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        float startValue = 0;
        float currentValue = bmiValue;
        float totalValue = 40;//bmi总计40
        float startAngle = 0;
        float sweepAngle = (currentValue - startValue) / (totalValue - startValue) * 360 + startAngle;
        if (bmiValue > 0) {
            if (sweepAngle < this.sweepAngle) {
                canvas.drawArc(rectF, 0, sweepAngle, false, progressPaint);
                canvas.drawCircle(pointX(sweepAngle), pointY(sweepAngle), 0.2f, progressPaint);
            } else {
                sweepAngle = this.sweepAngle;
                canvas.drawArc(rectF, 0, sweepAngle, false, progressPaint);
                canvas.drawCircle(pointX(sweepAngle), pointY(sweepAngle), 0.2f, progressPaint);
            }
        }
        canvas.restore();
    }


    /**
     * 绘制BMI标签
     */
    private void drawBmiLabel(Canvas canvas, float x, float y) {
        if (bmiValue == 0) {
            return;
        }
        String bmiLabel = HealthUtils.getBmiLabel(getContext(), bmiValue);
        Rect rect = new Rect();
        bmiPaint.getTextBounds(bmiLabel, 0, bmiLabel.length(), rect);
        // 计算X坐标
        float dX = x - rect.width() / 2;
        // 绘制矩形
        float left = dX - rect.width() * 0.5f;
        float top = y - rect.height() * 1.5f;
        float right = dX + rect.width() * 1.5f;
        float bottom = y + rect.height() * 0.5f;

        RectF labelRect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(labelRect, 30, 30, bgPaint);
        // 绘制文本
        canvas.drawText(bmiLabel, dX, y, getBmiPaint());
    }

    /**
     * 计算文本的宽度
     */
    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    // xy通过三角函数交换求解
    private float pointX(float degrees) {
        double round = degrees * Math.PI / 180;
        return (float) ((arcRadius) * Math.cos(round));
    }

    private float pointY(float degrees) {
        double round = degrees * Math.PI / 180;
        return (float) ((arcRadius) * Math.sin(round));
    }

    /**
     * 获取画笔的文本高度
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
    }

    private int getBmiTextColor() {
        switch (HealthUtils.getBmiCategory(bmiValue)) {
            case 1:
                return ContextCompat.getColor(getContext(), R.color.blue);
            case 2:
                return ContextCompat.getColor(getContext(), R.color.blue_bg2);
            case 3:
                return ContextCompat.getColor(getContext(), R.color.colorAccent);
            case 0:
            default:
                return ContextCompat.getColor(getContext(), R.color.blue_bg2);

        }
    }

    // 获取正确大小Paint
    private Paint getBmiPaint() {
        bmiPaint.reset();
        bmiPaint.setColor(getBmiTextColor());
        bmiPaint.setStyle(Paint.Style.STROKE);
        bmiPaint.setAntiAlias(true);
        bmiPaint.setTextSize(HealthUtils.dpToPx(getContext(), 10));
        return bmiPaint;
    }

}
