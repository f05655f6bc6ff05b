/*
 * Draws a scrollable blood-pressure line chart: a grid for values 240 down to 30, one column per
 * reading, with systolic and diastolic points joined by lines. initLayout derives every spacing
 * from the screen width and chartType, onMeasure sizes the view to fit all columns, and onDraw
 * runs drawChart. setDatas must come first, since drawChart returns at once while the list is null
 * or empty. setSlideX picks which column is highlighted and reported to the listener. All drawing
 * shares one Paint that each helper resets and reconfigures.
 */
package com.daltalix.jumper_health.view.bloodp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.callback.BloodPressureCallback;
import com.daltalix.jumper_health.modle.BloodPInfo;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.List;

public class BloodPChartSlideView extends View {


    /**
     * Pixels per unit of pressure; one grid step is ten units, so this is stepY / 10.
     */
    private float pixelPerUnit = 0.0f;
    private float startX;
    /**
     * Screen-space x of the chart centre plus the scroll offset; a column is selected only when
     * this equals its x exactly.
     */
    private float slideX;
    /**
     * 0 gives side margins of 30 dp; any other value starts the first column at mid-screen; 2 also
     * switches date labels to getDateyyMM.
     */
    private int chartType;

    /*起始坐标*/
    private float originX;
    private float originY;

    /*底部padding*/
    private float bottomPad;
    /**
     * Horizontal distance between columns, from which the vertical step and origins are also
     * derived.
     */
    private float chartDis;

    private List<BloodPInfo> datas;
    private float stepY;
    /**
     * Index of the highlighted reading, recomputed on every draw; setDatas resets it to 0.
     */
    private int selectedIndex = 0;
    /**
     * Divides into 10 to stretch y values; at 10 the points sit at their real positions.
     */
    private int animStep = 10;
    private BloodPressureCallback dateListener;
    /**
     * Single Paint reused by every helper below, so a Paint returned by one helper is only valid
     * until the next helper call.
     */
    private Paint paint;

    /**
     * Advances animStep by one per 50 ms frame and redraws until it reaches 10; at 10 it removes
     * itself and stops.
     */
    Runnable animTick = new Runnable() {
        public void run() {
            if (animStep >= 10) {
                removeCallbacks(this);
            } else {
                animStep++;
                invalidate();
                scheduleNextFrame();

            }

        }
    };

    public BloodPChartSlideView(Context context) {
        super(context);
        initLayout();
    }

    private void scheduleNextFrame() {
        postDelayed(animTick, 50);
    }

    /**
     * Centres the text horizontally on x and puts its baseline one text-height above y, so a value
     * label sits just above its point.
     */
    private void drawCenteredText(Canvas canvas, String textContent, float x, float y, Paint paint) {
        int length = textContent.length();
        Rect rect = new Rect();
        paint.getTextBounds(textContent, 0, length, rect);
        canvas.drawText(textContent, x - rect.width() / 2, y - rect.height() / 1, paint);
    }

    private void drawChart(Canvas canvas) {
        // An empty list would make endX fall left of originX and datas.get(selectedIndex) fail, so
        // nothing is drawn.
        if (datas == null || datas.size() == 0) return;
        /*绘制网格*/
        for (int i = 0; i <= 21; i++) {

            /*计算y*/
            float y = originY + stepY * i;
            float startX = originX;
            float endX = originX + chartDis * (datas.size() - 1);
            Paint tmpPaint;
            // Every third of the 22 lines is labelled and drawn with the thicker grid paint; the
            // rest use the thin paint.
            if (i % 3 == 0) {
                /*绘制文字*/
                float textHalfW = stepY;
                // Line i stands for 240 - 10·i, so i = 3 is labelled 210 and i = 21, the bottom
                // line, is 30.
                String text = (240 - i * 10) + "";
                Rect bound = new Rect();
                textPaint().getTextBounds(text, 0, text.length(), bound);
                canvas.drawText(text, startX - bound.width() - textHalfW, y + bound.height() * 0.5f, textPaint());
                tmpPaint = gridPaint();
            } else {
                tmpPaint = minorGridPaint();
            }

            canvas.drawLine(startX, y, endX, y, tmpPaint);
        }

        /*绘制数据*/
        float systolicX = 0;
        float diastolicX = 0;
        float systolicY = 0;
        float diastolicY = 0;
        for (int i = 0; i < datas.size(); i++) {
            /*绘制底部时间*/
            float tmpY = originY + stepY * 21;
            if (datas != null && i < datas.size()) {
                String text = dateLabel(i);
                Rect dateTxtBound = new Rect();
                textPaint().getTextBounds(text, 0, text.length(), dateTxtBound);
                canvas.drawText(text, xAt(i) - dateTxtBound.width() / 2, tmpY + dateTxtBound.height() * 1.5f, textPaint());

                /*绘制分割线*/
                canvas.drawLine(xAt(i), originY, xAt(i), tmpY, gridPaint());

                // With no slide offset every pass overwrites the index, so the last reading ends
                // up selected.
                if (slideX == 0) {
                    selectedIndex = i;
                }
                if (slideX == xAt(i)) {
                    selectedIndex = i;
                }
                /*绘制圆点*/
                if (systolicOf(datas.get(i)) != 0) {
                    float currentX = xAt(i);
                    float currentY = systolicY(i);

                    canvas.drawCircle(currentX, currentY, HealthUtils.dpToPx(getContext(), 1), systolicPaint(1.5f));
                    // An x of 0 means no earlier point exists yet; real columns start at originX,
                    // which is greater than zero.
                    if (systolicX != 0) {
                        canvas.drawLine(systolicX, systolicY, currentX, currentY, systolicPaint(1));
                    }
                    systolicX = currentX;
                    systolicY = currentY;
                }
                if (diastolicOf(datas.get(i)) != 0) {
                    float currentX = xAt(i);
                    float currentY = diastolicY(i);
                    canvas.drawCircle(currentX, currentY, HealthUtils.dpToPx(getContext(), 1), diastolicPaint(1.5f));
                    if (diastolicX != 0) {
                        canvas.drawLine(diastolicX, diastolicY, currentX, currentY, diastolicPaint(1));
                    }
                    diastolicX = currentX;
                    diastolicY = currentY;
                }
            }
        }


        /*绘制文字*/
        BloodPInfo systemInfo = datas.get(selectedIndex);
        int systolic = systolicOf(systemInfo);
        int diastolic = diastolicOf(systemInfo);

        if (systolic > 0) {
            float currentX = xAt(selectedIndex);
            float currentY = systolicY(selectedIndex);
            float currentY2 = diastolicY(selectedIndex);

            canvas.drawCircle(currentX, currentY, HealthUtils.dpToPx(getContext(), 1), systolicPaint(1.5f));
            canvas.drawCircle(currentX, currentY2, HealthUtils.dpToPx(getContext(), 1), diastolicPaint(1.5f));

            drawCenteredText(canvas, systolic + "", currentX, currentY, colorTextPaint(R.color.sys_color));
            drawCenteredText(canvas, diastolic + "", currentX, currentY2, colorTextPaint(R.color.dia_color));

        }

        // The listener is called on every redraw while the selected reading has a diastolic value,
        // not only when the selection changes.
        if (dateListener != null && systemInfo.getDiastolic() > 0) {
            dateListener.onBloodPressure(systemInfo);
        }

    }

    //-----------------血压计算----------------
    // the y values are scaled by the animation step
    private float systolicY(int i) {
        return ((240 - systolicOf(datas.get(i))) * pixelPerUnit + originY) * (10.0f / animStep);
    }


    private float diastolicY(int i) {
        return ((240 - diastolicOf(datas.get(i))) * pixelPerUnit + originY) * (10.0f / animStep);
    }

    private float xAt(int i) {
        return originX + chartDis * i;
    }

    /**
     * Returns an empty label for a reading whose diastolic value is 0, so unmeasured columns show
     * no date.
     */
    private String dateLabel(int index) {

        String label = "";
        if (index < datas.size()) {
            if (datas.get(index).getDiastolic() == 0) return label;
            if (chartType == 2) {
                label = datas.get(index).getDateyyMM();
            } else
                label = datas.get(index).getDate();
        }
        return label;

    }

    private int diastolicOf(BloodPInfo info) {
        return info.getDiastolic();
    }

    private int systolicOf(BloodPInfo info) {
        return info.getShrinkage();
    }

    /**
     * Called from the constructor while chartType is still 0, and again by setDatas once the type
     * is known.
     */
    private void initLayout() {

        if (paint == null) {
            paint = new Paint();
        }

        float chartWidth = 0;
        if (this.chartType == 0) {
            originX = HealthUtils.dpToPx(getContext(), 30);
            chartWidth = AppTools.getInstance().getScreenWidth() - originX * 2;
        } else {
            originX = AppTools.getInstance().getScreenWidth() / 2.0f;
            chartWidth = AppTools.getInstance().getScreenWidth();
        }
        // For 1080 px and chartType 1: chartDis = 1080 / 7.5 = 144, stepY = 28.8, pixelPerUnit =
        // 2.88, originX = 540, originY = bottomPad = 72.
        chartDis = chartWidth / 7.5f;
        stepY = chartDis * 0.2f;
        pixelPerUnit = stepY / 10;
        startX = originX;
        originY = chartDis * 0.5f;
        bottomPad = chartDis * 0.5f;

    }

    private Paint diastolicPaint(float width) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.dia_color));
        return paint;
    }

    private Paint systolicPaint(float width) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.sys_color));
        return paint;
    }

    private Paint gridPaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        paint.setColor(Color.parseColor("#bfbfbf"));
        return paint;
    }

    private Paint minorGridPaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#bfbfbf"));
        return paint;
    }


    private Paint textPaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(HealthUtils.dpToPx(getContext(), 13));
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), 2));
        paint.setColor(Color.parseColor("#bfbfbf"));
        return paint;
    }

    private Paint colorTextPaint(int resId) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(HealthUtils.dpToPx(getContext(), 13));
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), 2));
        paint.setColor(ContextCompat.getColor(getContext(), resId));
        return paint;
    }

    public float getChartDis() {
        return chartDis;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        // startX equals originX, so the width is the column span plus an equal margin on both
        // sides. Example: 540 + 540 + 144·6 = 1944 for seven readings.
        int width = (datas == null || datas.size() == 0) ? MeasureSpec.getSize(widthMeasureSpec) : (int) (originX + startX + chartDis * (datas.size() - 1));
        // 21 grid steps between the top and bottom lines, plus space above for the value labels
        // and below for the dates.
        height = (int) (originY + bottomPad + stepY * 21);

        setMeasuredDimension(width, height);
    }

    /**
     * A null list is ignored and keeps the previous data; otherwise the layout is recomputed for
     * the new type and the measured width is refreshed.
     */
    public void setDatas(int type, List<BloodPInfo> bloodPInfoList) {
        if (bloodPInfoList == null) return;
        Logger.debug(bloodPInfoList.size());
        this.chartType = type;
        this.datas = bloodPInfoList;
        selectedIndex = 0;
        Logger.debug("length = " + this.datas.size());
        initLayout();
        requestLayout();
    }

    public void setOnSelectDateListener(BloodPressureCallback dateListener) {
        this.dateListener = dateListener;

    }

    public void setSlideX(float x) {

        // The offset is measured from mid-screen, so an offset of 144·k lands on column k when
        // chartType is not 0.
        this.slideX = AppTools.getInstance().getScreenWidth() / 2 + x;
        invalidate();
    }
	
}
