/*
 * Shared base for the oximeter record screens; it draws two achartengine time charts, one for
 * pulse values (bmp) and one for oxygen values (oxy), into containers that subclasses supply.
 * Subclasses report a mode string and a first timestamp, and feed data either as flat date and
 * value lists (custom, month and year modes) or as per-record date arrays with integer point lists
 * (day mode). Getters a subclass does not override return null. refreshChart draws with whatever
 * data is present, then, outside custom mode, asks the subclass to load records, which later
 * redraw through drawCharts.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.BaseActivity;
import com.daltalix.jumper_health.util.HexUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class BaseOxyActivity extends BaseActivity
{
    /**
     * Timestamps of the loaded records, filled and cleared by subclasses; their getFirstTime
     * implementations read index 0 to position the charts.
     */
    protected ArrayList<String> times;
    /**
     * Resolved in onCreate and passed to the renderers, so drawing before onCreate would use 0.
     */
    private int bmpBgColor;
    private int oxyBgColor;
    private XYMultipleSeriesDataset bmpDataset;
    private GraphicalView bmpChartView;
    private XYMultipleSeriesRenderer bmpRenderer;
    private XYMultipleSeriesDataset oxyDataset;
    private GraphicalView oxyChartView;
    private XYMultipleSeriesRenderer oxyRenderer;
    /**
     * year through minute are parsed from getFirstTime on each draw; a timestamp too short for a
     * later part leaves that field with its previous value (0 on the first draw).
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String timeFormat;

    public BaseOxyActivity()
    {
        times = new ArrayList<>();
    }

    public abstract TextView getBmpTimeView();

    public abstract TextView getOxyTimeView();

    public abstract void loadRecords();

    /**
     * Draws first so the containers show a chart immediately; only non-custom modes then call
     * loadRecords, and custom screens load data from a user-chosen range instead.
     */
    protected void refreshChart()
    {
        drawCharts();
        if(!TextUtils.equals(getMode(), "custom"))
            loadRecords();
    }

    /**
     * Per-record arrays of sample times, used only in day mode; overridden by the day screen.
     */
    public List<Date[]> getBmpDateArrays()
    {
        return null;
    }

    public List<Date[]> getOxyDateArrays()
    {
        return null;
    }

    public List<ArrayList<Integer>> getBmpPointValues()
    {
        return null;
    }

    @Override
    public ViewGroup getRootLayout()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Colors are looked up after super.onCreate, using the activity field that BaseActivity
        // supplies.
        bmpBgColor = android.support.v4.content.ContextCompat.getColor(activity, R.color.bmp_bg);
        oxyBgColor = android.support.v4.content.ContextCompat.getColor(activity, R.color.oxy_bg);
    }

    public List<ArrayList<Integer>> getOxyPointValues()
    {
        return null;
    }

    public String getEndTime()
    {
        return null;
    }

    public abstract RelativeLayout getBmpContainer();

    public abstract RelativeLayout getOxyContainer();

    public String getStartTime()
    {
        return null;
    }

    public abstract String getFirstTime();

    /**
     * Rebuilds both datasets, renderers, time labels and chart views from the subclass's current
     * data, replacing whatever charts the containers held.
     */
    protected void drawCharts()
    {
        String s = getFirstTime();
        Logger.debug(s);
        // The timestamp is read at fixed offsets: year at 0–3, month at 5–6, day at 8–9, hour at
        // 11–12, minute at 14–15, seconds from 17.
        year = Integer.parseInt(s.substring(0, 4));
        month = Integer.parseInt(s.substring(5, 7));
        if(s.length() > 8)
            day = Integer.parseInt(s.substring(8, 10));
        if(s.length() > 11)
            hour = Integer.parseInt(s.substring(11, 13));
        if(s.length() > 14)
            minute = Integer.parseInt(s.substring(14, 16));
        // the seconds part is parsed but not kept
        if(s.length() > 17)
            Integer.parseInt(s.substring(17));
        // An unknown mode maps to -1, matches no case below, and leaves the datasets and renderers
        // as the previous call assigned them.
        String s1 = getMode();
        int mode;
        switch(s1)
        {
        case "custom":
            mode = 0;
            break;
        case "day":
            mode = 1;
            break;
        case "year":
            mode = 2;
            break;
        case "month":
            mode = 3;
            break;
        default:
            mode = -1;
            break;
        }
        switch(mode)
        {
        default:
            break;

        // Custom mode uses the month renderer with the first record's date, and labels both charts
        // with the chosen start and end separated by two spaces.
        case 0: // custom
            timeFormat = "MM-dd";
            bmpDataset = HexUtils.buildDateDataset(getBmpDates(), getBmpValues());
            oxyDataset = HexUtils.buildDateDataset(getOxyDates(), getOxyValues());
            bmpRenderer = HexUtils.buildMonthRenderer(bmpBgColor, -10, 200, 20, year, month, day, this);
            oxyRenderer = HexUtils.buildMonthRenderer(oxyBgColor, -10, 100, 10, year, month, day, this);
            getBmpTimeView().setText((new StringBuilder()).append(getStartTime()).append("  ").append(getEndTime()).toString());
            getOxyTimeView().setText((new StringBuilder()).append(getStartTime()).append("  ").append(getEndTime()).toString());
            break;

        // Day mode plots each sample against its own time, so the x labels show hours, minutes and
        // seconds.
        case 1: // day
            timeFormat = "HH:mm:ss";
            bmpDataset = HexUtils.buildTimeDataset(getBmpDateArrays(), getBmpPointValues());
            oxyDataset = HexUtils.buildTimeDataset(getOxyDateArrays(), getOxyPointValues());
            bmpRenderer = HexUtils.buildDayRenderer(bmpBgColor, 20, 200, 10, year, month, day, hour, minute, this);
            oxyRenderer = HexUtils.buildDayRenderer(oxyBgColor, 80, 100, 5, year, month, day, hour, minute, this);
            // Numbers are appended unpadded, so month 3 prints as "-3" rather than "-03".
            getBmpTimeView().setText((new StringBuilder()).append(getString(R.string.chart_time)).append(": ").append(year).append("-").append(month).append("-").append(day).toString());
            getOxyTimeView().setText((new StringBuilder()).append(getString(R.string.chart_time)).append(": ").append(year).append("-").append(month).append("-").append(day).toString());
            break;

        // Year mode labels the axis by month number and shows only the year in the time label.
        case 2: // year
            timeFormat = "MM";
            bmpDataset = HexUtils.buildDateDataset(getBmpDates(), getBmpValues());
            oxyDataset = HexUtils.buildDateDataset(getOxyDates(), getOxyValues());
            bmpRenderer = HexUtils.buildYearRenderer(bmpBgColor, -10, 200, 20, year, month, this);
            oxyRenderer = HexUtils.buildYearRenderer(oxyBgColor, -10, 100, 10, year, month, this);
            getBmpTimeView().setText((new StringBuilder()).append(getString(R.string.chart_time)).append(": ").append(year).toString());
            getOxyTimeView().setText((new StringBuilder()).append(getString(R.string.chart_time)).append(": ").append(year).toString());
            break;

        // Month mode shows year and month in the label and day of month on the axis.
        case 3: // month
            timeFormat = "MM-dd";
            bmpDataset = HexUtils.buildDateDataset(getBmpDates(), getBmpValues());
            oxyDataset = HexUtils.buildDateDataset(getOxyDates(), getOxyValues());
            bmpRenderer = HexUtils.buildMonthRenderer(bmpBgColor, -10, 200, 20, year, month, day, this);
            oxyRenderer = HexUtils.buildMonthRenderer(oxyBgColor, -10, 100, 10, year, month, day, this);
            getBmpTimeView().setText((new StringBuilder()).append(getString(R.string.chart_time)).append(": ").append(year).append("-").append(month).toString());
            getOxyTimeView().setText((new StringBuilder()).append(getString(R.string.chart_time)).append(": ").append(year).append("-").append(month).toString());
            break;
        }
        // With no series the dataset gets an empty placeholder so a chart can still be built, and
        // setting x labels to 0 leaves that empty axis unlabeled.
        if(bmpDataset.getSeriesCount() == 0)
        {
            TimeSeries timeseries = new TimeSeries("");
            bmpDataset.addSeries(timeseries);
            bmpRenderer.setXLabels(0);
        }
        if(oxyDataset.getSeriesCount() == 0)
        {
            TimeSeries timeseries1 = new TimeSeries("");
            oxyDataset.addSeries(timeseries1);
            oxyRenderer.setXLabels(0);
        }
        // timeFormat, set by the chosen mode, controls how the x-axis dates are printed.
        bmpChartView = ChartFactory.getTimeChartView(this, bmpDataset, bmpRenderer, timeFormat);
        // This view background is set separately from the colors passed to the renderers.
        bmpChartView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        oxyChartView = ChartFactory.getTimeChartView(this, oxyDataset, oxyRenderer, timeFormat);
        oxyChartView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        // Clearing first makes a redraw replace the old chart instead of stacking a second one in
        // the container.
        getBmpContainer().removeAllViews();
        // -1 is MATCH_PARENT, so the chart fills its container in both directions.
        getBmpContainer().addView(bmpChartView, new android.view.ViewGroup.LayoutParams(-1, -1));
        getOxyContainer().removeAllViews();
        getOxyContainer().addView(oxyChartView, new android.view.ViewGroup.LayoutParams(-1, -1));
    }

    public abstract String getMode();

    /**
     * The flat getters below are used in custom, month and year modes and return null unless a
     * subclass overrides them.
     */
    public List<Date> getBmpDates()
    {
        return null;
    }

    public List<Date> getOxyDates()
    {
        return null;
    }

    public List<Double> getBmpValues()
    {
        return null;
    }

    public List<Double> getOxyValues()
    {
        return null;
    }


}
