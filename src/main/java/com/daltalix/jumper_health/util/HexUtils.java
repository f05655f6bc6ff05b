/*
 * Builds AChartEngine time datasets and renderers, and turns byte arrays into lowercase hex text.
 * The two dataset builders pair parallel date and value lists into TimeSeries with empty titles.
 * The three renderer builders share one look, with text and line sizes converted from dp, a light
 * grey grid, horizontal panning and no zoom, and each adds one series renderer; they differ only
 * in the x-axis span, which is one minute, eight days or thirteen months. Axis bounds come from
 * the java.util.Date constructor, whose year counts from 1900 and whose month starts at 0.
 */
package com.daltalix.jumper_health.util;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HexUtils {

    /* Hex digit characters used for byte-to-hex conversion */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    /** Fill date/value lists into a multi-series dataset. */
    public static XYMultipleSeriesDataset buildTimeDataset(List<Date[]> dates, List<ArrayList<Integer>> values) {
        XYMultipleSeriesDataset mSeriesDataset = new XYMultipleSeriesDataset();
        TimeSeries xySeries;
        // One series per values entry; dates must hold at least as many arrays, and each values
        // list at least as many items as its date array, since the inner loop runs over the dates.
        for (int i = 0; i < values.size(); i++) {
            xySeries = new TimeSeries("");
            Date[] date = dates.get(i);
            List<Integer> current = values.get(i);
            for (int j = 0; j < date.length; j++) {
                xySeries.add(date[j], current.get(j));
            }
            mSeriesDataset.addSeries(xySeries);
        }
        return mSeriesDataset;
    }

    /** Fill single-series time dataset from parallel x/y lists. */
    public static XYMultipleSeriesDataset buildDateDataset(List<Date> dates, List<Double> values) {
        XYMultipleSeriesDataset mSeriesDataset = new XYMultipleSeriesDataset();
        TimeSeries xySeries = new TimeSeries("");
        // The loop runs over values, so dates must be at least as long.
        for (int i = 0; i < values.size(); i++) {
            xySeries.add(dates.get(i), values.get(i));
        }
        // An empty series is left out, so no points yields a dataset with zero series.
        if (xySeries.getItemCount() != 0) mSeriesDataset.addSeries(xySeries);
        return mSeriesDataset;
    }

    /** Create a chart renderer whose x axis spans one minute from the given time. */
    public static XYMultipleSeriesRenderer buildDayRenderer(int color, int minYValue, int maxYValue, int yLabelsCount, int year, int month, int day, int hour, int minute, Context context) {
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        mRenderer.setAxisTitleTextSize(HealthUtils.dpToPx(context, 25));
        mRenderer.setChartTitleTextSize(HealthUtils.dpToPx(context, 25));
        mRenderer.setLabelsTextSize(HealthUtils.dpToPx(context, (float) 10));
        mRenderer.setLegendTextSize(HealthUtils.dpToPx(context, (float) 15));
        mRenderer.setYLabels(yLabelsCount);
        mRenderer.setXLabels(10);
        mRenderer.setShowGridX(true);
        mRenderer.setShowLegend(false);
        // Out-of-range Date fields roll over: minute 59 plus one becomes the next hour, so the
        // axis always spans 60,000 ms.
        mRenderer.setXAxisMin(new Date(year, month, day, hour, minute).getTime());
        mRenderer.setXAxisMax(new Date(year, month, day, hour, minute + 1).getTime());
        mRenderer.setYAxisMin(minYValue);
        mRenderer.setYAxisMax(maxYValue);
        mRenderer.setMarginsColor(Color.parseColor("#f7f7f7"));
        mRenderer.setGridColor(Color.parseColor("#b8b8b8"));
        mRenderer.setAxesColor(Color.parseColor("#b8b8b8"));
        // Panning along x only; zoom is off on both axes.
        mRenderer.setPanEnabled(true, false);
        mRenderer.setZoomEnabled(false, false);

        XYSeriesRenderer mSeriesRenderer = new XYSeriesRenderer();
        mSeriesRenderer.setColor(color);
        mSeriesRenderer.setLineWidth(HealthUtils.dpToPx(context, (float) 2));
        mSeriesRenderer.setFillPoints(true);
        mSeriesRenderer.setPointStyle(PointStyle.POINT);
        mRenderer.addSeriesRenderer(mSeriesRenderer);
        return mRenderer;
    }

    /** Create a chart renderer for day-based range. */
    public static XYMultipleSeriesRenderer buildMonthRenderer(int color, int minYValue, int maxYValue, int yLabelsCount, int year, int month, int day, Context context) {
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        mRenderer.setAxisTitleTextSize(HealthUtils.dpToPx(context, 25));
        mRenderer.setChartTitleTextSize(HealthUtils.dpToPx(context, 25));
        mRenderer.setLabelsTextSize(HealthUtils.dpToPx(context, (float) 10));
        mRenderer.setLegendTextSize(HealthUtils.dpToPx(context, (float) 15));
        mRenderer.setYLabels(yLabelsCount);
        mRenderer.setXLabels(10);
        mRenderer.setShowGridX(true);
        mRenderer.setShowLegend(false);
        // month - 1 turns a 1-based month into Date's 0-based one; day + 8 rolls past month end,
        // so day 28 of a 30-day month ends on day 6 of the next.
        mRenderer.setXAxisMin(new Date(year, month - 1, day).getTime());
        mRenderer.setXAxisMax(new Date(year, month - 1, day + 8).getTime());
        mRenderer.setYAxisMin(minYValue);
        mRenderer.setYAxisMax(maxYValue);
        mRenderer.setMarginsColor(Color.parseColor("#f7f7f7"));
        mRenderer.setGridColor(Color.parseColor("#b8b8b8"));
        mRenderer.setAxesColor(Color.parseColor("#b8b8b8"));
        mRenderer.setPanEnabled(true, false);
        mRenderer.setZoomEnabled(false, false);

        XYSeriesRenderer mSeriesRenderer = new XYSeriesRenderer();
        mSeriesRenderer.setColor(color);
        mSeriesRenderer.setLineWidth(HealthUtils.dpToPx(context, (float) 2));
        mSeriesRenderer.setFillPoints(true);
        mSeriesRenderer.setPointStyle(PointStyle.POINT);
        mRenderer.addSeriesRenderer(mSeriesRenderer);
        return mRenderer;
    }

    /** Create a chart renderer for month-based range. */
    public static XYMultipleSeriesRenderer buildYearRenderer(int color, int minYValue, int maxYValue, int yLabelsCount, int year, int month, Context context) {
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        mRenderer.setAxisTitleTextSize(HealthUtils.dpToPx(context, 25));
        mRenderer.setChartTitleTextSize(HealthUtils.dpToPx(context, 25));
        mRenderer.setLabelsTextSize(HealthUtils.dpToPx(context, (float) 10));
        mRenderer.setLegendTextSize(HealthUtils.dpToPx(context, (float) 15));
        mRenderer.setYLabels(yLabelsCount);
        mRenderer.setXLabels(10);
        mRenderer.setShowGridX(true);
        mRenderer.setShowLegend(false);
        mRenderer.setXAxisMin(new Date(year, month - 1, 1).getTime());
        // With month 3 the bounds use indices 2 and 15; 15 rolls to the next year's index 3, so
        // the axis runs from the first of March to the first of April a year later.
        mRenderer.setXAxisMax(new Date(year, month + 12, 1).getTime());
        mRenderer.setYAxisMin(minYValue);
        mRenderer.setYAxisMax(maxYValue);
        mRenderer.setMarginsColor(Color.parseColor("#f7f7f7"));
        mRenderer.setGridColor(Color.parseColor("#b8b8b8"));
        mRenderer.setAxesColor(Color.parseColor("#b8b8b8"));
        mRenderer.setPanEnabled(true, false);
        mRenderer.setZoomEnabled(false, false);

        XYSeriesRenderer mSeriesRenderer = new XYSeriesRenderer();
        mSeriesRenderer.setColor(color);
        mSeriesRenderer.setLineWidth(HealthUtils.dpToPx(context, (float) 2));
        mSeriesRenderer.setFillPoints(true);
        mSeriesRenderer.setPointStyle(PointStyle.POINT);
        mRenderer.addSeriesRenderer(mSeriesRenderer);
        return mRenderer;
    }

    /**
     * @param hexBytes byte[] to be converted
     * @return :用16进制字符串的形式返回Byte数组
     */
    public static String bytesToHex(byte[] hexBytes) {
        // Two characters per byte; an empty array yields an empty string.
        char[] buf = new char[hexBytes.length * 2];
        int index = 0;
        for (byte b : hexBytes) { // 利用位运算进行转换
            // The byte is sign-extended before the shift, so the mask keeps only the high nibble:
            // (byte) 0xAB gives 0xa here and 0xb below, producing "ab".
            buf[index++] = HEX_DIGITS[(b >>> 4) & 0xf];
            buf[index++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }
}
