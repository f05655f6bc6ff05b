/*
 * Draws a fixed-width weight line chart with at least seven columns. setDatas passes the list
 * through ChartDataUtil.fillWeekWeights, derives the vertical scale from the largest weight,
 * widens visibleCount for longer lists and requests layout. onDraw draws the baseline, the
 * gradient fill, date labels and connecting lines, then the last positive weight as a highlighted
 * label, then the dots, whose coordinates are kept in pointPositions. Every paint getter resets
 * and returns one shared Paint, so each must be used before the next is requested.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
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
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.util.ChartDataUtil;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightChartView extends View {
    private Paint paint;
    /**
     * Colour for lines and dots; it starts as app_color, and setColor ignores 0.
     */
    private int lineColor;
    /**
     * Maps each drawn dot's x to its y and is rebuilt on every draw; keying by column x gives at
     * most one entry per column.
     */
    private Map<Float, Float> pointPositions; // 数据点坐标
    private float chartLeft; // 左边距离
    private float chartRight;// 右边保留长度
    private float chartTop; // 设置上边保留长度
    private float chartBottom;// 下边保留长度
    private float columnWidth; // 行高，取步长的一半

    /**
     * Only grows: setDatas raises it to the list size for longer lists. It also sets the baseline
     * length and the measured width.
     */
    private int visibleCount = 7; // 显示数据个数
    private float maxValue = 0; // 当前页面最大刻度
    private float minValue = 0;// 当前页面的最小刻度
    private float valueScale = 0; // 数据刻度
    private float stepX = 0; // 步长
    private List<WeightInfo> dataList;
    /**
     * Compared exactly against column x values to choose which dot gets a value label; 0 means
     * none is chosen.
     */
    private float selectedX = 0;
    private boolean highlightLast = false; // 是否高亮最后一个，默认高亮选中的

    public WeightChartView(Context context) {
        super(context);
        pointPositions = new HashMap<>();
        HealthUtils.dpToPx(getContext(), 20f);
        initSizes();
    }

    public void setColor(int color) {
        if (color != 0) {
            lineColor = color;
        }
    }

    /**
     * fillWeekWeights runs before the null and empty check, so it gets the list as passed. A null
     * or empty list then leaves the earlier data and scale unchanged.
     */
    public void setDatas(List<WeightInfo> list, boolean highlightLast) {
        com.daltalix.playback.Logger.debug((list == null ? 0 : list.size()) + "");

        ChartDataUtil.fillWeekWeights(list);

        if (list == null || list.size() == 0) {
            return;
        }

        dataList = list;
        maxValue = 0;
        int validCount = 0;
        // One pass finds the largest weight and counts the positive entries.
        for (WeightInfo entity : dataList) {
            if (entity.getWeightValue() > maxValue) {
                maxValue = entity.getWeightValue();
            }

            if (entity.getWeightValue() > 0) {
                validCount++;
            }
        }

        // Adds 20% headroom above the largest weight, so 60 becomes 72.
        maxValue *= 1.2;

        minValue = 0;

        // With a single positive entry the maximum becomes twice that weight, which puts the lone
        // point halfway up: 60 gives 120.
        if (validCount == 1) {
            maxValue = (float) (maxValue / 1.2 * 2);
        }

        if (dataList.size() > visibleCount) {
            visibleCount = dataList.size();
        }

        // Six rows of height columnWidth, with the per-row value rounded up: max 72 gives 12 per
        // row, so valueScale is columnWidth/12 and weight 60 sits one row below chartTop.
        float v = (maxValue - minValue) / 6;

        valueScale = (float) (columnWidth / Math.ceil(v));

        requestLayout();
    }

    /**
     * 画圆圈和折线
     *
     * @param canvas
     */
    private void drawChart(Canvas canvas) {

        // 画底部横线
        float startY = 0;
        float endY = 0;
        // Only the i == 6 pass draws: one baseline six rows below chartTop, across visibleCount -
        // 1 steps, whose y also becomes the bottom of the fill.
        for (int i = 0; i <= 6; i++) {
            if (i == 6) {
                // 日期所在的横线
                float startX = chartLeft;
                float endX = startX + stepX * (visibleCount - 1);
                float row = chartTop + columnWidth * i;
                canvas.drawLine(startX, row, endX, row, getLinePaint());

                if (i == 6) {
                    startY = row;
                    endY = startY;
                }
            }
        }

        // 填充区域
        Path mPath = new Path();
        float startX = 0;
        float endX = 0;
        boolean pathStarted = false;
        // The outline runs through each non-zero entry, with startX and endX the first and last
        // such columns. It then drops to the baseline under endX, returns under startX and closes;
        // the gradient runs from transparent at the baseline to light blue at one fiftieth of the
        // baseline y.
        for (int i = 0; i <= visibleCount; i++) {
            if (dataList != null && i < dataList.size() && dataList.get(i).getWeightValue() != 0) {
                if (!pathStarted) {
                    pathStarted = true;
                    startX = getXForIndex(i);
                    //moveTo指定mPath的起点位置
                    mPath.moveTo(getXForIndex(i), getYForIndex(i));
                } else {
                    //lineTo画出mPath的运行轨迹
                    mPath.lineTo(getXForIndex(i), getYForIndex(i));
                }
                endX = getXForIndex(i);
            }
        }
        //将最后一个天数的数值点结尾，绘制到日期线上(start:做绘制点)
        mPath.lineTo(endX, endY);
        //将最第一个天数的数值点开始，绘制到日期线上（end:做绘制点）
        mPath.lineTo(startX, startY);
        //将平移到起点的path与添加的直线连接
        mPath.close();
        //用渐变填充闭合区域
        canvas.drawPath(mPath, getGradientPaint(startX, startY, startX, endY / 50));

        // 最后一个有效数据点
        int selectedIndex = -1;

        float lastDotX = 0;
        float lastDotY = 0;

        // 遍历画日期和折线
        for (int i = 0; i < visibleCount; i++) {
            // 日期线的Y轴坐标
            float circleY = chartTop + columnWidth * 6;

            // 绘制日期
            if (dataList != null && i < dataList.size()) {
                // Dates are centred under each column, with their baseline 1.5 text heights below
                // the chart baseline.
                String date = getDateLabel(i);
                Rect rect = new Rect();
                getTextPaint().getTextBounds(date, 0, date.length(), rect);

                float textDateY = (circleY + rect.height() * 1.5f);
                canvas.drawText(date, getXForIndex(i) - rect.width() / 2, textDateY, getTextPaint());

                // Each non-zero entry after the first column is joined to the previous column's
                // point, which is computed from that entry's weight even when it is zero.
                if (dataList.get(i).getWeightValue() != 0) {
                    // 绘制线条
                    if (i > 0) {
                        canvas.drawLine(getXForIndex(i - 1), getYForIndex(i - 1), getXForIndex(i), getYForIndex(i), getStrokePaint(3));
                    }

                }
            }

            // selectedIndex ends on the last entry with a positive weight.
            if (dataList != null && !dataList.isEmpty() && dataList.get(i).getWeightValue() > 0) {
                selectedIndex = i;
            }
        }

        // That weight and its unit are centred on its column, with the baseline half a text height
        // above the point.
        if (selectedIndex >= 0) {
            String weight = getWeightLabel(selectedIndex);

            Rect rect = new Rect();
            getHighlightPaint().getTextBounds(weight, 0, weight.length(), rect);
            canvas.drawText(weight, getXForIndex(selectedIndex) - rect.width() / 2, getYForIndex(selectedIndex) - rect.height() / 2, getHighlightPaint());

        }

        // Dots are drawn after the lines so they sit on top; clearing pointPositions first leaves
        // only this draw's points.
        pointPositions.clear();
        for (int i = 0; i <= visibleCount; i++) {
            // 画圆形
            if (dataList != null && i < dataList.size() && dataList.get(i).getWeightValue() != 0) {
                // A dot gets a value label (weight without unit) when its x equals selectedX, or
                // when highlightLast is set, nothing is selected and it is the last list entry.
                if (selectedX == getXForIndex(i) || (highlightLast && selectedX == 0 && i == dataList.size() - 1)) {
                    BitmapFactory.decodeResource(getResources(), R.mipmap.mark02_h_hpdi);
                    drawValueLabel(canvas, dataList.get(i).getWeight() + "", getXForIndex(i), getYForIndex(i));
                } else {
                    BitmapFactory.decodeResource(getResources(), R.mipmap.mark02);
                }

                // Radius 2 dp with a 6 dp stroke in lineColor.
                canvas.drawCircle(getXForIndex(i), getYForIndex(i), HealthUtils.dpToPx(getContext(), 2), getStrokePaint(6));

                pointPositions.put(getXForIndex(i), getYForIndex(i));
            }
        }

    }

    /**
     * 画圆圈上方的数字
     *
     * @param canvas
     */
    private void drawValueLabel(Canvas canvas, String value, float x, float y) {
        // Centres the text on x with its baseline one text height above y; the bounds come from
        // the date paint, while the text is drawn in the larger highlight paint.
        Rect rect = new Rect();
        getTextPaint().getTextBounds(value, 0, value.length(), rect);

        float textDateX = (x - rect.width() / 2);
        float textDateY = y - rect.height() / 1;
        canvas.drawText(value, textDateX, textDateY, getHighlightPaint());
    }


    private float getXForIndex(int i) {
        return chartLeft + stepX * i;
    }

    /**
     * maxValue maps to chartTop, and each unit below it moves the point down valueScale pixels.
     */
    private float getYForIndex(int i) {
        float value = dataList.get(i).getWeightValue();
        float h = (maxValue - value) * valueScale + chartTop;
        return h;
    }

    private String getDateLabel(int i) {
        return i < dataList.size() ? dataList.get(i).getDate() : "";
    }

    /**
     * The weight followed by the unit from AppTools, or empty past the end of the list.
     */
    private String getWeightLabel(int i) {
        return i < dataList.size() ? (dataList.get(i).getWeight() + " " + AppTools.getInstance().getWeightUnit()) : "";
    }

    /**
     * stepX takes the integer quotient of the width by 7: 1080 gives 154, not 154.3. columnWidth
     * is then 77, the left, right and top margins are 77, and chartBottom is 115.5.
     */
    private void initSizes() {
        if (paint == null) {
            paint = new Paint();
        }
        BitmapFactory.decodeResource(getResources(), R.mipmap.mark02);
        // 屏幕宽度除以 7 就是步长
        int width = AppTools.getInstance().getScreenWidth();
        stepX = width / 7;
        columnWidth = stepX * 0.5f;


        chartLeft = stepX * 0.5f;
        chartRight = stepX * 0.5f;
        chartTop = stepX * 0.5f;
        chartBottom = columnWidth * 0.5f + columnWidth;

        lineColor = getResources().getColor(R.color.app_color);
    }

    private Paint getStrokePaint(int width) {

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), width));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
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
        paint.reset();
        paint.setAntiAlias(true);
        Shader gradient = new LinearGradient(x1, y1, x2, y2,
                new int[]{
                        Color.parseColor("#00000000"),
                        Color.parseColor("#bbd7f6"),
                }, null, Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        return paint;
    }

    private Paint getTextPaint() {
        paint.reset();
        // 日期的画笔
        paint.setAntiAlias(true);

        paint.setTextSize(HealthUtils.dpToPx(getContext(), 13));
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), 2));
        paint.setColor(Color.parseColor("#bfbfbf"));
        return paint;
    }

    /**
     * 高亮数值的文本画笔
     *
     * @return
     */
    private Paint getHighlightPaint() {
        // 14 dp text in text_bg_1, one dp larger than the date paint.
        paint.reset();
        paint.setAntiAlias(true);

        paint.setTextSize(HealthUtils.dpToPx(getContext(), 14));
        paint.setStrokeWidth(HealthUtils.dpToPx(getContext(), 2.5f));
        paint.setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.text_bg_1));

        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the incoming specs. On a 1080 px screen with seven columns the height is
        // 77+115.5+462, truncated to 654, and the width is 77+77+154*6 = 1078.
        int height = (int) (chartTop + chartBottom + columnWidth * 6f);
        setMeasuredDimension((int) (chartLeft + chartRight + stepX * (visibleCount - 1)), height);
    }
}
