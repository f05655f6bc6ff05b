/*
 * Builds the monthly oximeter chart series. loadRecords collects the period's records, and once
 * any arrive loadData turns them into parallel value and date lists that the base class reads
 * through the getters. Oxygen and pulse each have their own value list and date list, kept aligned
 * index by index. The inherited times list supplies one time string per record.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.OximeterRecord;
import com.daltalix.jumper_health.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonthActivity extends BaseOxyActivity {

    TextView averageBmpTime, averageOxyTime;
    RelativeLayout rlBmp, rlOxy;


    /**
     * Accumulates every record delivered by loadRecords; buildChartData reads it in order, so
     * index i of each derived list matches records.get(i).
     */
    private List<OximeterRecord> records = new ArrayList<>();
    private List<Date> bmpDates = new ArrayList<>();
    private List<Date> oxyDates = new ArrayList<>();
    private List<Double> pulseValues = new ArrayList<>();
    private List<Double> oxyValues = new ArrayList<>();


    private void buildChartData() {

        for (OximeterRecord info : records) {
            oxyValues.add(info.averageOxygen);
        }
        for (OximeterRecord info : records) {
            pulseValues.add(info.averagePulse);
            times.add(info.time);
        }


        String data;
        Date date;
        int year = 0, month = 0, day = 0;

        // Times are read by position, so times must hold at least as many entries as oxyValues.
        // The substrings take a four-digit year at 0–3, the month at 5–6 and the day at 8–9. The
        // month is reduced by one because Date months count from zero.
        for (int i = 0; i < oxyValues.size(); i++) {
            data = times.get(i);
            year = Integer.parseInt(data.substring(0, 4));
            month = Integer.parseInt(data.substring(5, 7)) - 1;
            day = Integer.parseInt(data.substring(8, 10));
            date = new Date(year, month, day);
            oxyDates.add(date);
        }

        for (int i = 0; i < pulseValues.size(); i++) {
            data = times.get(i);
            year = Integer.parseInt(data.substring(0, 4));
            month = Integer.parseInt(data.substring(5, 7)) - 1;
            day = Integer.parseInt(data.substring(8, 10));
            date = new Date(year, month, day);
            bmpDates.add(date);
        }

        // a single point is padded with zero points on the day before and after
        if (oxyValues.size() == 1) {
            // year, month and day still hold the values parsed for the only record, so the padding
            // lands one day either side of it; the lenient Date constructor rolls day 0 back into
            // the previous month.
            oxyValues.add(0, 0.0);
            oxyValues.add(0.0);
            oxyDates.add(0, new Date(year, month, day - 1));
            oxyDates.add(new Date(year, month, day + 1));
        }

        if (pulseValues.size() == 1) {
            pulseValues.add(0, 0.0);
            pulseValues.add(0.0);
            bmpDates.add(0, new Date(year, month, day - 1));
            bmpDates.add(new Date(year, month, day + 1));
        }


    }

    @Override
    public TextView getBmpTimeView() {
        return averageBmpTime;
    }

    @Override
    public TextView getOxyTimeView() {
        return averageOxyTime;
    }


    @Override
    public void loadRecords() {
        // A null result is ignored, and loadData runs only when records is non-empty after the
        // batch is added, so an empty response draws nothing.
        HealthRequests.loadOxygenChartForPeriod(true, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    List<OximeterRecord> datas = (List<OximeterRecord>) result;
                    records.addAll(datas);

                    if (records.size() > 0) {
                        loadData();
                    }

                }
            }
        });
    }

    @Override
    public RelativeLayout getBmpContainer() {
        return rlBmp;
    }

    @Override
    public RelativeLayout getOxyContainer() {
        return rlOxy;
    }

    @Override
    public String getFirstTime() {

        // Before any data is built, times is empty and the current time formatted by DateUtils is
        // returned instead.
        if (times.size() > 0) {
            return times.get(0);
        }
        return DateUtils.formatTime(System.currentTimeMillis());
    }

    @Override
    public String getMode() {
        return "month";
    }

    @Override
    public List<Date> getBmpDates() {
        return this.bmpDates;
    }

    @Override
    public List<Date> getOxyDates() {
        return this.oxyDates;
    }

    @Override
    public List<Double> getBmpValues() {
        return this.pulseValues;
    }

    @Override
    public List<Double> getOxyValues() {
        return this.oxyValues;
    }

    /**
     * Runs after the view fields are bound, so refreshChart can use the containers and text views.
     */
    void initViews() {

        refreshChart();
    }

    /**
     * buildChartData must come first, because drawCharts reads the value and date lists through
     * the getters.
     */
    void loadData() {

        buildChartData();
        drawCharts();

    }
}
