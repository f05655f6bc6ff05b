/*
 * Oximeter screen for a user-chosen date range, drawing one daily point per record of average
 * oxygen and average pulse. Each resume shows a TimeRangeDialog; the picked range becomes the
 * start and end label and is sent to HealthRequests.loadOxygenChart. A non-empty result replaces
 * records, then renderCharts runs parseValues to rebuild the date and value lists and drawCharts
 * to render them in custom mode. loadToday draws once with today's date as both bounds before any
 * query.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.OximeterRecord;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.popup.TimeRangeDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomActivity extends BaseOxyActivity
{
    /**
     * Containers and labels are assigned by view binding in CustomActivity_ before loadToday first
     * draws.
     */
    RelativeLayout bmpContainer;
    RelativeLayout oxyContainer;
    TextView bmpTimeView;
    TextView oxyTimeView;
    /**
     * Start and end are only shown in the chart labels, and only after the next drawCharts.
     */
    private String endTime;
    private String startTime;
    private List<OximeterRecord> records;
    private List<Date> bmpDates;
    private List<Date> oxyDates;
    private List<Double> bmpValues;
    private List<Double> oxyValues;
    private TimeRangeDialog rangePicker;

    public CustomActivity()
    {
        records = new ArrayList<>();
        bmpDates = new ArrayList<>();
        oxyDates = new ArrayList<>();
        bmpValues = new ArrayList<>();
        oxyValues = new ArrayList<>();
    }

    /**
     * Left empty because refreshChart never calls it when the mode is "custom".
     */
    @Override
    public void loadRecords()
    {
    }

    /**
     * Called from the query callback; CustomActivity_ overrides it to run on the UI thread.
     */
    void renderCharts()
    {
        parseValues();
        drawCharts();
    }

    /**
     * On the first call the lists are empty, so both charts are drawn with placeholder series.
     */
    void loadToday()
    {
        startTime = DateUtils.getCurrentDate();
        endTime = DateUtils.getCurrentDate();
        refreshChart();
    }

    /**
     * The label fields change before the request returns, so they apply on the next draw even if
     * the response brings nothing.
     */
    private void queryRecords(long l, long l1)
    {
        startTime = DateUtils.formatDate(l);
        endTime = DateUtils.formatDate(l1);
        HealthRequests.loadOxygenChart(l, l1, new ResultCallback() {

            @Override
            public void onResult(Object obj)
            {
                // A null result changes nothing; a non-null empty list clears records but skips
                // the redraw, so the old charts stay on screen.
                if(obj == null);
                else
                {
                    List list = (List)obj;
                    records.clear();
                    records.addAll(list);
                    if(records.size() > 0)
                        renderCharts();
                }
            }

        });
    }

    /**
     * Rebuilds all five lists from records, including the shared times list, so stale points from
     * an earlier query never remain.
     */
    private void parseValues()
    {
        oxyValues.clear();
        bmpValues.clear();
        times.clear();
        oxyDates.clear();
        bmpDates.clear();
        for(OximeterRecord record : records)
            oxyValues.add(Double.valueOf(record.averageOxygen));
        for(OximeterRecord record : records)
        {
            bmpValues.add(Double.valueOf(record.averagePulse));
            times.add(record.time);
        }
        // Hold the last record's parsed date after the loops, which the single-point padding below
        // relies on.
        int i = 0;
        int j = 0;
        int k = 0;
        for(int l = 0; l < oxyValues.size(); l++)
        {
            String s = times.get(l);
            j = Integer.parseInt(s.substring(0, 4));
            // Subtracting 1 matches Date's zero-based month argument.
            k = Integer.parseInt(s.substring(5, 7)) - 1;
            i = Integer.parseInt(s.substring(8, 10));
            Date date = new Date(j, k, i);
            oxyDates.add(date);
        }

        for(int i1 = 0; i1 < bmpValues.size(); i1++)
        {
            String s1 = times.get(i1);
            j = Integer.parseInt(s1.substring(0, 4));
            k = Integer.parseInt(s1.substring(5, 7)) - 1;
            i = Integer.parseInt(s1.substring(8, 10));
            Date date1 = new Date(j, k, i);
            bmpDates.add(date1);
        }

        // a single point is padded with zero values on the days around it
        if(oxyValues.size() == 1)
        {
            oxyValues.add(0, Double.valueOf(0.0D));
            oxyValues.add(Double.valueOf(0.0D));
            // With one record, j, k and i hold that record's date, giving points one day before
            // and after; Date normalizes out-of-range days, so day 1 minus 1 rolls into the
            // previous month.
            oxyDates.add(0, new Date(j, k, i - 1));
            oxyDates.add(new Date(j, k, i + 1));
        }
        // Pulse values come from the same records, so this padding uses the same neighbouring
        // dates as the oxygen list.
        if(bmpValues.size() == 1)
        {
            bmpValues.add(0, Double.valueOf(0.0D));
            bmpValues.add(Double.valueOf(0.0D));
            bmpDates.add(0, new Date(j, k, i - 1));
            bmpDates.add(new Date(j, k, i + 1));
        }
    }

    @Override
    public TextView getBmpTimeView()
    {
        return bmpTimeView;
    }

    @Override
    public TextView getOxyTimeView()
    {
        return oxyTimeView;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume reopens the range picker, so returning to the screen always asks for a new
        // range.
        showRangePicker();
    }

    private void showRangePicker()
    {
        // Built once; later resumes reuse the same dialog and listener.
        if(rangePicker == null)
        {
            rangePicker = new TimeRangeDialog(activity);
            rangePicker.applyCancelable(false);
            rangePicker.setListener(new TimeRangeDialog.TimeSelectListener() {

                @Override
                public void onTimeSelected(long l, long l1)
                {
                    // The dialog reports the range as two longs, which queryRecords formats for
                    // the labels and passes to the request.
                    queryRecords(l, l1);
                }

            });
        }
        rangePicker.show();
    }

    @Override
    public String getEndTime()
    {
        return endTime;
    }

    @Override
    public RelativeLayout getBmpContainer()
    {
        return bmpContainer;
    }

    @Override
    public RelativeLayout getOxyContainer()
    {
        return oxyContainer;
    }

    @Override
    public String getStartTime()
    {
        return startTime;
    }

    @Override
    public String getFirstTime()
    {
        // Falls back to the current time before any records have been parsed.
        if(times.size() > 0)
            return times.get(0);
        else
            return DateUtils.formatDateTime(System.currentTimeMillis());
    }

    @Override
    public String getMode()
    {
        // "custom" selects the custom branch in drawCharts and stops refreshChart from calling
        // loadRecords.
        return "custom";
    }

    @Override
    public List<Date> getBmpDates()
    {
        return bmpDates;
    }

    @Override
    public List<Date> getOxyDates()
    {
        return oxyDates;
    }

    @Override
    public List<Double> getBmpValues()
    {
        return bmpValues;
    }

    @Override
    public List<Double> getOxyValues()
    {
        return oxyValues;
    }
}
