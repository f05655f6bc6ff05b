/*
 * Draws a wide line chart of one body metric from a list of WeightInfo entries, one column per
 * entry, and highlights the point picked by a slide position. setDatas stores the list and the
 * metric, recomputes column sizes and the vertical scale, then requests layout so onMeasure widens
 * the view to fit every column. onDraw then draws the baseline, the gradient fill, dates, dots and
 * segments, and the marker bitmap with its value label, and reports the selected value through the
 * FloatTextCallback. Every paint getter resets and returns one shared Paint, so each returned
 * paint must be used before the next getter is called.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.callback.FloatTextCallback;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.List;

public class WeightChartSlideView extends View {
    private Paint paint;
    private float chartLeft; // 左边距离
    private float chartRight;// 右边保留长度
    private float chartTop; // 设置上边保留长度
    private float chartBottom;// 下边保留长度
    private float columnWidth; // 一列的宽度
    private float rowHeight; // 一行的高度
    private float maxValue = 0; // 当前页面最大刻度
    private float minValue = 0;// 当前页面的最小刻度
    /**
     * Pixels per unit of value; calculateScale sets it so the range from minValue to maxValue
     * spans six rows.
     */
    private float valueScale = 0; // 数据刻度

    private List<WeightInfo> dataList;

    private int dataType; // 0 - 体重 1 - bmi  2 - bfr 3 - muscle 4 - protein 5 water; 6- bone; 7-wwf ; 8-rg
    private int dateType; // 日期类型，2 - 按月显示
    /**
     * Absolute x of the selection; 0 means no slide yet, and drawChart then selects the last
     * entry.
     */
    private float selectedX = 0;
    /**
     * Recomputed on each draw from selectedX; it keeps its previous value when no column x equals
     * selectedX exactly.
     */
    private int selectedIndex = 0;
    /**
     * Marker drawn centred on the selected point; it is decoded only once, in initPaintsAndSizes.
     */
    private Bitmap bitmap;

    private FloatTextCallback selectListener;

    /**
     * getYForIndex multiplies every y by 10/zoomDivisor, so a divisor of 5 doubles each y; the
     * ticker steps it back up to 10.
     */
    private int zoomDivisor = 10; // 纵向缩放的分母，10 为原始大小

    public WeightChartSlideView(Context context) {
        super(context);
        initPaintsAndSizes();
    }

    /**
     * A null list leaves the previous data in place. Sizes are recomputed before calculateScale
     * because the scale divides by rowHeight. calculateScale also clears selectedX, so the next
     * draw highlights the last entry until setSlideX is called.
     */
    public void setDatas(int dataType, int dateType, List<WeightInfo> list) {
        if (list == null) {
            return;
        }

        com.daltalix.playback.Logger.debug(list.size());
        this.dataType = dataType;
        this.dateType = dateType;
        this.dataList = list;

        selectedIndex = 0;
        initPaintsAndSizes();
        calculateScale();
        requestLayout();
    }

    /**
     * Columns start at half the screen width, so an offset of columnWidth*i lands exactly on
     * column i. On a 1080 px screen with columnWidth 144, px 288 gives 828, the x of index 2.
     * Offsets between columns keep the previous selection.
     */
    public void setSlideX(float px) {
        selectedX = AppTools.getInstance().getScreenWidth() / 2 + px;
        invalidate();
    }

    public void setOnSelectDateListener(FloatTextCallback listener) {
        selectListener = listener;
    }

    /**
     * 放大缩小效果
     */
    private void postAnimationStep() {
        // Schedules one tick of animationTicker 50 ms later.
        postDelayed(animationTicker, 50);
    }

    Runnable animationTicker = new Runnable() {
        @Override
        public void run() {
            // Each tick raises zoomDivisor by one and redraws; at 10, the unscaled size, it stops
            // rescheduling.
            if (zoomDivisor >= 10) {
                removeCallbacks(animationTicker);
            } else {
                zoomDivisor++;
                invalidate();
                postAnimationStep();
            }
        }
    };

    /**
     * 计算刻度
     */
    private void calculateScale() {
        // Clearing selectedX makes the next draw highlight the last entry again.
        selectedX = 0;
        minValue = 0;
        maxValue = 0;
        // maxValue becomes the largest positive value of the chosen metric, and zero or negative
        // values are ignored. minValue stays 0, so the axis starts at zero.
        for (WeightInfo entity : dataList) {
            if (getValueOf(entity) > 0 && getValueOf(entity) > maxValue) {
                maxValue = getValueOf(entity);
            }
        }

        // Six rows span the range, so valueScale is pixels per unit: max 60 gives 10 units per
        // row, and with rowHeight 72 valueScale is 7.2.
        float v = (maxValue - minValue) / 6;

        valueScale = rowHeight / v;

    }

    /**
     * 画圆圈和折线
     *
     * @param canvas
     */
    private void drawChart(Canvas canvas) {
        // Nothing is drawn and no callback fires for empty or unset data.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // 画底部横线
        float botomY = chartTop + rowHeight * 6f;
        float lineStartX = chartLeft;
        float lineEndX = lineStartX + columnWidth * (dataList.size() - 1);
        // The baseline sits six rows below chartTop and runs from the first to the last column,
        // whatever those entries hold.
        canvas.drawLine(lineStartX, botomY, lineEndX, botomY, getLinePaint());

        // 填充区域
        Path mPath = new Path();
        // firstX == 0 marks a path not yet started, which works because every column x is at least
        // chartLeft, half the screen width. mtopY tracks the smallest y, the highest point, which
        // becomes the top of the gradient.
        float startY = 0;
        float firstX = 0;
        float lastX = 0;
        float mtopY = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // Entries with zero or negative values are skipped, so the fill joins the remaining
            // points directly across gaps.
            if (getValueOf(dataList.get(i)) <= 0) continue;
            if (firstX == 0) {
                firstX = getXForIndex(i);
                startY = getYForIndex(i);
                mPath.moveTo(firstX, startY);
                mtopY = startY;
            } else {
                lastX = getXForIndex(i);
                float h = getYForIndex(i);
                mPath.lineTo(lastX, h);
                if (h < mtopY) {// 找到最小值
                    mtopY = h;
                }
            }
        }
        // lastX stays 0 unless at least two positive points exist, so a single point gets no fill.
        // Otherwise the outline drops to the baseline under the last point, runs back under the
        // first and closes.
        if (lastX != 0) {
            mPath.lineTo(lastX, botomY);
            mPath.lineTo(firstX, botomY);
            //将平移到起点的path与添加的直线连接
            mPath.lineTo(firstX, startY);
            //将这些线连接起来
            mPath.close();
            //填充Path路径里的图形阴影
            canvas.drawPath(mPath, getGradientPaint(firstX, mtopY, firstX, botomY));
        }

        // lastDotX == 0 likewise means no earlier dot, so each segment joins the previous non-zero
        // entry and skips the zero entries in between.
        float lastDotX = 0;
        float lastDotY = 0;

        // 遍历画日期和圆点
        for (int i = 0; i < dataList.size(); i++) {
            // 日期线的Y轴坐标
            float circleY = chartTop + rowHeight * 6f;

            // 绘制日期
            if (dataList != null && i < dataList.size()) {
                // Each date is centred under its column, with its baseline one and a half text
                // heights below the chart baseline.
                String date = getDateLabel(i);
                Rect rect = new Rect();
                getTextPaint().getTextBounds(date, 0, date.length(), rect);

                float textDateY = (circleY + rect.height() * 1.5f);
                canvas.drawText(date, getXForIndex(i) - rect.width() / 2, textDateY, getTextPaint());

                // With no slide position every iteration overwrites selectedIndex, which leaves
                // the last entry selected; otherwise only a column whose x equals selectedX
                // changes it.
                if (selectedX == 0)
                    selectedIndex = i;
                if (selectedX == getXForIndex(i))
                    selectedIndex = i;

                if (getValueOf(dataList.get(i)) != 0) {
                    float dotX = getXForIndex(i);
                    float dotY = getYForIndex(i);

                    // The 7 dp stroke is wider than twice the 2 dp radius, so the ring covers its
                    // centre and shows as a solid dot.
                    canvas.drawCircle(dotX, dotY, HealthUtils.dpToPx(getContext(), 2), getStrokePaint(7));

                    if (lastDotX != 0) {
                        canvas.drawLine(lastDotX, lastDotY, dotX, dotY, getStrokePaint(4));
                    }
                    lastDotX = dotX;
                    lastDotY = dotY;
                }
            }
        }

        // 画浮动图片
        float v = getValueOf(dataList.get(selectedIndex));
        // The marker, centre dot and label appear only when the selected value is positive;
        // subtracting half the bitmap size centres the marker on the point.
        if (v > 0) {
            float bitmapX = getXForIndex(selectedIndex) - bitmap.getWidth() / 2;
            float bitmapY = getYForIndex(selectedIndex) - bitmap.getHeight() / 2;
            canvas.drawBitmap(bitmap, bitmapX, bitmapY, getBitmapPaint());

            // 画中间的圆
            float dotX = getXForIndex(selectedIndex);
            float dotY = getYForIndex(selectedIndex);
            canvas.drawCircle(dotX, dotY, HealthUtils.dpToPx(getContext(), 2), getStrokePaint(7));

            String value = v + "";
            // For dataType 8 the cast drops the fraction, so 153.7 shows as 153.
            if (dataType == 8) {
                value = (int)v + "";
            }
            drawValueLabel(canvas, value, dotX, dotY);

        }

        // The listener gets the selected value even when it is zero, together with the unit and
        // the BMI from getBmiOf, which is 0 unless the metric is weight or BMI.
        if (selectListener != null) {
            selectListener.onTextValue(v,getUnit(),getBmiOf(dataList.get(selectedIndex)));
        }
    }

    /**
     * 画浮动的数字
     *
     * @param canvas
     */
    private void drawValueLabel(Canvas canvas, String value, float x, float y) {
        // The text is value, a space, then the unit; it is centred on x with its baseline one text
        // height above the point.
        String unit = getUnit();
        String text = value + " " + unit;
        Rect rect = new Rect();
        getTextPaint().getTextBounds(text, 0, text.length(), rect);

        float textDateX = (x - rect.width() / 2);
        float textDateY = y - rect.height() / 1;
        canvas.drawText(text, textDateX, textDateY, getTextPaint());
    }

    /**
     * Weight (0) and metrics 4 to 7 take the unit from MonitorRecordInfo, 2 and 3 are percentages
     * and 8 is kcal; BMI (1) and any other type get an empty unit.
     */
    private String getUnit() {
        String unit = "";
        switch (dataType) {
            case 0:
                unit = MonitorRecordInfo.getStringUnit();
                break;
            case 2:
            case 3:
                unit = "%";
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                unit = MonitorRecordInfo.getStringUnit();

                break;
            case 8:
                unit = "kcal";
                break;
        }
        return unit;
    }

    private float getBmiOf(WeightInfo info) {
        float value  = 0;
        if (dataType == 0 || dataType == 1) {
            value = info.getBmi();
        }
        return value;
    }

    /**
     * Column i sits columnWidth * i to the right of chartLeft.
     */
    private float getXForIndex(int i) {
        return chartLeft + columnWidth * i;
    }

    /**
     * maxValue maps to chartTop and 0 to six rows lower. With chartTop 72, max 60, valueScale 7.2
     * and value 30, y is 30*7.2+72 = 288, then it is scaled by 10/zoomDivisor, which is 1 at the
     * default.
     */
    private float getYForIndex(int i) {
        WeightInfo record = dataList.get(i);
        float value = getValueOf(record);

        float h = (maxValue - value) * valueScale + chartTop;
        h *= (10f/zoomDivisor);
        return h;

    }

    /**
     * dateType 2 uses getDateyyMM and other types use getDate; an index past the end gives an
     * empty label.
     */
    private String getDateLabel(int i) {
        if (i < dataList.size()) {
            return dateType == 2 ? dataList.get(i).getDateyyMM() : dataList.get(i).getDate();
        }
        return "";
    }

    /**
     * Picks the field to plot. 0 converts the weight from the entry's own unit, 4 to 7 pass
     * through normalizeWeight, 1 to 3 and 8 are used raw, and unknown types fall back to the
     * normalized weight.
     */
    private float getValueOf(WeightInfo info) {
        float v = 0;
        switch (dataType) {
            case 0:
                v = HealthUtils.convertWeightUnit(info.getWeightValue(),info.unit);
                break;
            case 1:
                v = info.getBmi();
                break;
            case 2:
                v = info.getBfr();
                break;
            case 3:
                v = info.getMuscle();
                break;
            case 4:
                v = HealthUtils.normalizeWeight(info.getAmountOfProtein());
                break;
            case 5:
                v = HealthUtils.normalizeWeight(info.getWaterContent());
                break;
            case 6:
                v = HealthUtils.normalizeWeight(info.getBoneMass());
                break;
            case 7:
                v = HealthUtils.normalizeWeight(info.getWeightWithoutFat());
                break;
            case 8:
                v = info.getRadicalGeneration();
                break;
            default:
                v = HealthUtils.normalizeWeight(info.getWeightValue());
                break;
        }
        return v;
    }

    /**
     * Runs from the constructor and again on each setDatas; the paint and the bitmap are created
     * once, while sizes follow the current screen width.
     */
    private void initPaintsAndSizes() {
        if (paint == null) {
            paint = new Paint();
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mark02_h_hpdi);
        }

        // 屏幕宽度除以 7.5 就是一列宽度
        int width = AppTools.getInstance().getScreenWidth();
        // On a 1080 px screen columnWidth is 144 and rowHeight 72.
        columnWidth = width / 7.5f;
        rowHeight = columnWidth * 0.5f;

        chartLeft = columnWidth * 0;
        // The chained assignment leaves chartLeft and chartRight both at half the screen width
        // (540 for 1080), so the first and last points can be scrolled to the screen centre.
        chartRight = chartLeft = width / 2f;
        // One row is kept above the chart and one and a half rows below it.
        chartTop = rowHeight;
        chartBottom = rowHeight * 1.5f;
    }

    /**
     * Unlike the other getters, this one replaces the shared paint with a new anti-aliased Paint,
     * which later getters then reset and reuse.
     */
    private Paint getBitmapPaint() {
        paint.reset();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);   //构造一个画笔
        paint.setFilterBitmap(true);     //对位图进行滤波处理
        paint.setDither(true);
        return paint;
    }

    /**
     * The width is given in dp and converted; the colour is the blue_bg2 resource.
     */
    private Paint getStrokePaint(int width) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.blue_bg2));
        return paint;
    }

    private Paint getLinePaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.5f);
        paint.setColor(Color.parseColor("#bfbfbf"));
        return paint;
    }

    /**
     * 设置一个渐变色的画笔
     */
    private Paint getGradientPaint(float x1, float y1, float x2, float y2) {
        // Light blue at (x1, y1) fades to transparent at (x2, y2). drawChart passes the highest
        // point and the baseline, so the fill fades toward the bottom, and CLAMP holds the end
        // colours beyond them.
        paint.reset();
        paint.setAntiAlias(true);
        Shader gradient = new LinearGradient(x1, y1, x2, y2,
                new int[]{
                        Color.parseColor("#bbd7f6"),
                        Color.parseColor("#00000000"),
                }, null, Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        return paint;
    }

    private Paint getTextPaint() {
        paint.reset();
        paint.setAntiAlias(true);

        paint.setTextSize(HealthUtils.dpToPx(getContext(), 13));
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), 2));
        paint.setColor(Color.parseColor("#bfbfbf"));

        return paint;
    }

    /**
     * Distance between neighbouring columns, the offset step setSlideX needs to move the selection
     * by one entry.
     */
    public float getChartDis() {
        return columnWidth;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;

        if (dataList != null && dataList.size() != 0) {
            // The width covers both half-screen margins plus the column gaps: on a 1080 px screen,
            // 5 entries give 540+540+144*4 = 1656.
            width = (int) (chartLeft + chartRight + columnWidth * (dataList.size() - 1));
        }

        // The height is the top margin, six rows and the bottom margin: 72+432+108 = 612 on a 1080
        // px screen.
        int height = (int) (chartTop + chartBottom + rowHeight * 6f);

        setMeasuredDimension(width, height);
    }
}
