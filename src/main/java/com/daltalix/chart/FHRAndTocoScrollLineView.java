/*
 * Draws the scrolling heart rate and toco curves and widens itself as samples arrive. addData
 * appends one sample per call. At every multiple of 120 heart rate samples (one minute), it
 * increases scrollMinutes, requests a new layout and notifies the full-scroll listener. Once
 * scrollMinutes passes startScrollTime, each further minute adds three columns of width and three
 * virtual vertical lines. onDraw paints the base chart and then the time labels, curves and event
 * markers on top. Non-zero heart rate values feed a running sum and count used by getAverage.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.daltalix.chart.mark.TimePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 胎心率和TOCO滚动曲线View
 *
 */
public class FHRAndTocoScrollLineView extends FHRAndTocoChartView {
    // 时间标签文字
    private Paint minuteTextPaint;
    // 数据曲线
    private Paint dataLinePaint;
    private Paint secondLinePaint;

    private static final int DEFAULT_DATA_LINE_COLOR = Color.parseColor("#6d696a");
    private static final int DEFAULT_MINUTE_TEXT_COLOR = Color.parseColor("#333333");
    private static final int DEFAULT_SECOND_LINE_COLOR = Color.parseColor("#83D279");


    /**
     * Only non-zero heart rate samples are added to sum and count; average is recomputed on each
     * getAverage call.
     */
    private int average = 0;
    private double sum = 0;
    private int count = 0;

    /**
     * The number of minutes the view shows before it starts to grow; scrollMinutes is the minute
     * count the current width is built for, starting at 3.
     */
    private int startScrollTime = 3;
    private int scrollMinutes = 3;
    private ChartListener fullScrollListener;
    private ArrayList<TimePoint> eventData, alarmData, markData;
    // 原始数据
    private ArrayList<Integer> fhrData;
    private ArrayList<Integer> tocoData;

    public FHRAndTocoScrollLineView(Context context) {
        super(context);
    }

    public FHRAndTocoScrollLineView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public FHRAndTocoScrollLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the line color, line width and minute text color are read from this style set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartLineView, defStyle, 0);

        final int lineColor = typedArray.getColor(R.styleable.FHRAndTocoChartLineView_adDataLineColor, DEFAULT_DATA_LINE_COLOR);
        final float dataLineWidth = typedArray.getDimension(R.styleable.FHRAndTocoChartLineView_adDataLineWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getDisplayMetrics()));
        final int minuteTextColor = typedArray.getColor(R.styleable.FHRAndTocoChartLineView_adMinuteTextColor,
                DEFAULT_MINUTE_TEXT_COLOR);
        // 归还使用结束的对象
        typedArray.recycle();

        dataLinePaint.setColor(lineColor);
        dataLinePaint.setStrokeWidth(dataLineWidth);
        minuteTextPaint.setColor(minuteTextColor);
    }

    @Override
    protected void initView() {
        super.initView();
        DisplayMetrics displayMetrics = getDisplayMetrics();

        dataLinePaint = new Paint();
        secondLinePaint = new Paint();
        dataLinePaint.setAntiAlias(true);
        secondLinePaint.setAntiAlias(true);

        // The copy is made before stroke width and color are set below, so the minute text paint
        // takes only anti-aliasing from dataLinePaint.
        minuteTextPaint = new Paint(this.dataLinePaint); // 使用上面的标准对象
        minuteTextPaint.setColor(DEFAULT_DATA_LINE_COLOR);
        minuteTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                displayMetrics)); // 字体大小，单位为sp
        // 曲线
        dataLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                displayMetrics));
        // 细线
        secondLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                displayMetrics));
        dataLinePaint.setColor(DEFAULT_MINUTE_TEXT_COLOR);
        secondLinePaint.setColor(DEFAULT_SECOND_LINE_COLOR);
    }

    /**
     * 获取纯数据的宽度
     *
     * @return
     */
    @Override
    protected int getBaseViewWidth() {
        // Calls the superclass width directly, so it excludes the extra wave width that this
        // class's getViewWidth adds.
        return super.getViewWidth();
    }

    public boolean getDataList(){
        // True only once more than 60 heart rate samples exist; false before any data has arrived.
        return fhrData ==null ? false : fhrData.size()>60;
    }

    public List<Integer> getFhrData() {
        return fhrData;
    }


    @Override
    protected Paint getTextPaint() {
        return minuteTextPaint;
    }

    public List<Integer> getTocoData() {
        return tocoData;
    }

    /**
     * 虚拟纵轴数
     */
    @Override
    public int getVerticalLineNumber() {
        // For example, with startScrollTime 3 and scrollMinutes 5 there are 2 extra minutes, which
        // gives lineCount + 6.
        return lineCount + Math.max(0, scrollMinutes - startScrollTime) * 3;
    }

    @Override
    public int getViewWidth() {
        return (int) (getWaveWidth() + super.getViewWidth());
    }

    /**
     * 超出起始滚动时间部分的宽度
     *
     * @return
     */
    public float getWaveWidth() {
        // Three columns per minute beyond startScrollTime: scrollMinutes 5 and start 3 give 6 *
        // columnWidth. The value is never negative.
        return Math.max(0, scrollMinutes-startScrollTime)*columnWidth*3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制时间标签
        this.drawTimeLabels(canvas,minuteTextPaint, 0);
        this.drawData(canvas);
        drawFetalMoves(canvas, dataLinePaint, eventData, 0);
        drawFetalMovesLower(canvas, secondLinePaint, markData, 0);
        drawWakeUps(canvas,dataLinePaint,alarmData,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据宽度重计算高度
        int width = super.getViewWidth();
        int height = computeHeight(width);
        setMeasuredDimension((int) getWaveWidth() + width, height);
        Log.w("Terry.SLV", String.format("--onMeasure ---- width = %d,height = %d", width, height));
    }

    /**
     * 处理完整滚页动作
     */
    public void setFullScrollListener(ChartListener chartListener) {
        fullScrollListener = chartListener;
    }

    public void setIntervalTime(int intervalTime) {
    }

    /**
     * 指定启示分钟开始滚动
     */
    public void setStartScrollTime(int min) {
        // No layout is requested here, so the new value changes the width only at the next measure
        // pass.
        startScrollTime = min;
    }

    /**
     * 添加一个胎心率和toco数据点，并更新平均值统计
     */
    public void addData(int fhrData, int tocoData) {
        if(this.fhrData == null){
            this.fhrData = new ArrayList<>();
        }
        // The toco list is created only if toco is enabled when the first such call happens. After
        // that, every call appends to it.
        if(hasToco()&& this.tocoData == null){
            this.tocoData = new ArrayList<>();
        }
        this.fhrData.add(fhrData);
        if(this.tocoData != null){
            this.tocoData.add(tocoData);
        }
        // A zero heart rate value is stored in the curve data but kept out of the average.
        if(fhrData != 0){
            sum += fhrData;
            count++;
        }
        // The equality check hits at 360, 480, 600... samples, because scrollMinutes moves up by
        // one at each hit. The listener fires at each of these points, even when the width does
        // not grow yet because scrollMinutes has not passed startScrollTime.
        if(this.fhrData.size() ==  scrollMinutes * 120){
            scrollMinutes = scrollMinutes + 1;
            requestLayout();
            // 完整滚页动作
            if (this.fullScrollListener != null) {
                this.fullScrollListener.onChartChanged();
            }
        }
        invalidate();
    }

    public int getAverage() {
        // sum is a double, so with count 0 the division gives NaN, and the int cast turns that
        // into 0.
        average = (int) (sum / count);
        return average;
    }

    public void reset(){
        if(fhrData!=null){fhrData.clear();}
        if(tocoData!=null){tocoData.clear();}
        if(eventData!=null){eventData.clear();}
        if(markData!=null){markData.clear();}
        // Goes back to the fixed 3-minute width whatever startScrollTime is, and requestLayout
        // then shrinks the view.
        scrollMinutes = 3;
        sum=0;
        average = 0;
        count = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 绘制数据
     */
    public void drawData(Canvas canvas) {
        drawCurve(canvas, dataLinePaint, fhrData, true);
            drawCurve(canvas, dataLinePaint, tocoData, false);

    }


    private int getCurrentTime(){
        // Whole minutes recorded at 120 samples each; for example, 250 samples give 2.
        return fhrData.size() / 120;
    }


    public void setEventData(ArrayList<TimePoint> eventData) {
        // Keeps a reference to the caller's list, not a copy, so later changes to it appear at the
        // next redraw and reset() clears it.
        this.eventData = eventData;
        invalidate();
    }


}
