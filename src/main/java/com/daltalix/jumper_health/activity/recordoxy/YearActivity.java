/*
 * Supplies the year view of oximeter records. It loads records for a period and turns each into an
 * average oxygen point and an average pulse point, dated by month. The resulting lists reach
 * BaseOxyActivity through the overridden getters. loadRecords fills records from its callback and
 * calls refreshData, which builds the lists and then calls drawCharts. The times list is shared
 * with the base class and is filled here.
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

public class YearActivity extends BaseOxyActivity {
    RelativeLayout bmpLayout;

    RelativeLayout oxyLayout;

    TextView bmpTimeLabel;

    TextView oxyTimeLabel;

    private List<OximeterRecord> records = new ArrayList();
    private List<Date> bmpDates = new ArrayList();
    private List<Date> oxyDates = new ArrayList();
    private List<Double> pulseValues = new ArrayList();
    private List<Double> oxygenValues = new ArrayList();

    /**
     * Order matters here: times must be filled before the date loops read it at the same index as
     * the value lists.
     */
    private void buildChartData() {

        for (OximeterRecord record : records) {
            oxygenValues.add(Double.valueOf(record.averageOxygen));
        }

        for (OximeterRecord record : records) {
            pulseValues.add(Double.valueOf(record.averagePulse));
            times.add(record.time);
        }

        int i, y = 0, m = 0, d = 0;

        for (i = 0; i < oxygenValues.size(); i++) {
            String t = times.get(i);
            // Reads the time string by position: characters 0 to 3 as the year, and 5 to 6 as the
            // month minus one, because Date months count from zero. A time starting 2019-07 gives
            // 2019 and 6.
            y = Integer.parseInt(t.substring(0, 4));
            m = Integer.parseInt(t.substring(5, 7)) - 1;
            d = 0;

            oxyDates.add(new Date(y, m, d));
        }

        for (i = 0; i < pulseValues.size(); i++) {
            String t = times.get(i);
            y = Integer.parseInt(t.substring(0, 4));
            m = Integer.parseInt(t.substring(5, 7)) - 1;
            d = 0;

            bmpDates.add(new Date(y, m, d));
        }

        //只有一条数据时前后各补一个空数据
        if (oxygenValues.size() == 1) {
            oxygenValues.add(0, Double.valueOf(0.0D));
            oxygenValues.add(Double.valueOf(0.0D));
            oxyDates.add(0, new Date(y, m - 1, d));
            oxyDates.add(new Date(y, m + 1, d));
        }

        if (pulseValues.size() == 1) {
            pulseValues.add(0, Double.valueOf(0.0D));
            pulseValues.add(Double.valueOf(0.0D));
            bmpDates.add(0, new Date(y, m - 1, d));
            bmpDates.add(new Date(y, m + 1, d));
        }
    }

    void refreshUi() {
        refreshChart();
    }

    /**
     * Builds the lists before drawing. YearActivity_ overrides this method to post it onto the UI
     * thread.
     */
    void refreshData() {
        buildChartData();
        drawCharts();
    }

    @Override
    public TextView getBmpTimeView() {
        return bmpTimeLabel;
    }

    @Override
    public TextView getOxyTimeView() {
        return oxyTimeLabel;
    }

    @Override
    public void loadRecords() {
        // A null result is ignored, and an empty list does not trigger a refresh. Results are
        // appended to records, so they accumulate across calls.
        HealthRequests.loadOxygenChartForPeriod(false, new ResultCallback() {
            @Override
            public void onResult(Object datas) {
                if (datas != null) {
                    records.addAll((List) datas);
                    if (records.size() > 0)
                        refreshData();
                }
            }
        });
    }

    @Override
    public RelativeLayout getBmpContainer() {
        return bmpLayout;
    }

    @Override
    public RelativeLayout getOxyContainer() {
        return oxyLayout;
    }

    @Override
    public String getFirstTime() {
        // Falls back to the current time, formatted by DateUtils, when no record times have been
        // collected.
        if (times.size() > 0) {
            return times.get(0);
        } else {
            return DateUtils.formatTime(System.currentTimeMillis());
        }
    }

    @Override
    public String getMode() {
        return "year";
    }

    @Override
    public List<Date> getBmpDates() {
        return bmpDates;
    }

    @Override
    public List<Date> getOxyDates() {
        return oxyDates;
    }

    @Override
    public List<Double> getBmpValues() {
        return pulseValues;
    }

    @Override
    public List<Double> getOxyValues() {
        return oxygenValues;
    }
}
