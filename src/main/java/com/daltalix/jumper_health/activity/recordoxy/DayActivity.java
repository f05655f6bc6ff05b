/*
 * Day-mode oximeter screen plotting every per-second pulse and oxygen sample of the latest record.
 * initChart calls refreshChart, which draws empty charts and then loadRecords, requesting the
 * latest record from HealthRequests. A non-null record goes to addRecord, which downloads its
 * pulse and oxygen files to local paths and appends it. redrawCharts then has loadValues parse
 * each file as a JSON integer array and give every sample its own timestamp, and drawCharts
 * renders them. DayActivity_ runs addRecord on a background thread and redrawCharts on the UI
 * thread.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.OximeterRecord;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.FileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayActivity extends BaseOxyActivity
{
    RelativeLayout bmpContainer;
    RelativeLayout oxyContainer;
    TextView bmpTimeView;
    TextView oxyTimeView;
    /**
     * Records in the order they were added; loadValues walks all of them.
     */
    private List<OximeterRecord> records;
    private List<Date[]> oxyDates;
    private List<Date[]> bmpDates;
    private List<ArrayList<Integer>> oxyValues;
    private List<ArrayList<Integer>> bmpValues;
    /**
     * The last record returned by the request; getFirstTime uses only whether it is null.
     */
    private OximeterRecord currentRecord;
    /**
     * Scratch holder for the most recently parsed sample array.
     */
    private ArrayList<Integer> currentValues;

    public DayActivity()
    {
        records = new ArrayList<>();
        oxyDates = new ArrayList<>();
        bmpDates = new ArrayList<>();
        oxyValues = new ArrayList<>();
        bmpValues = new ArrayList<>();
    }

    @Override
    public void loadRecords()
    {
        HealthRequests.loadOxygenChartLatest(new ResultCallback() {

            @Override
            public void onResult(Object obj)
            {
                // A null result leaves only the empty charts drawn by initChart.
                currentRecord = (OximeterRecord)obj;
                if(currentRecord != null)
                    addRecord();
            }

        });
    }

    void initChart()
    {
        refreshChart();
    }

    void addRecord()
    {
        // The returned paths are what loadValues reads; an empty path makes it skip that record's
        // series.
        currentRecord.oxygenPath = OfflineDataUploader.downloadFile(currentRecord.oxygenFile, 1004);
        currentRecord.pulsePath = OfflineDataUploader.downloadFile(currentRecord.pulseFile, 1005);
        records.add(currentRecord);
        redrawCharts();
    }

    void redrawCharts()
    {
        loadValues();
        drawCharts();
    }

    private void loadValues()
    {
        for(OximeterRecord oximeterrecord : records)
        {
            // Records without a pulse file are skipped together with their time, so times and
            // bmpValues stay index-aligned.
            if(TextUtils.isEmpty(oximeterrecord.pulsePath))
                continue;
            String s = FileUtils.readTextFile(oximeterrecord.pulsePath);
            Logger.debug(s);
            try
            {
                // The file must hold a JSON array of integers, e.g. "[72,73]" yields two pulse
                // samples.
                currentValues = (ArrayList)(new Gson()).fromJson(s, (new TypeToken<ArrayList<Integer>>() {
                }).getType());
            }
            catch(Exception exception)
            {
                Logger.debug((new StringBuilder()).append("-----------\u89e3\u6790\u5f02\u5e38\uff1a").append(exception.getMessage()).toString());
                // A parse failure returns from the whole method, so later pulse records, all
                // oxygen values and all date arrays are left unbuilt.
                return;
            }
            times.add(oximeterrecord.time);
            bmpValues.add(currentValues);
        }

        // Oxygen times are collected separately from times because a record can have one file path
        // and not the other.
        List<String> oxyTimes = new ArrayList<>();
        for(OximeterRecord oximeterrecord1 : records)
        {
            if(TextUtils.isEmpty(oximeterrecord1.oxygenPath))
                continue;
            String s1 = FileUtils.readTextFile(oximeterrecord1.oxygenPath);
            // Unlike the pulse loop, a malformed oxygen file is not caught and its exception
            // leaves loadValues.
            currentValues = (ArrayList)(new Gson()).fromJson(s1, (new TypeToken<ArrayList<Integer>>() {
            }).getType());
            oxyTimes.add(oximeterrecord1.time);
            oxyValues.add(currentValues);
        }

        // one point per second, starting at the record's time
        for(int i = 0; i < bmpValues.size(); i++)
        {
            // One date per sample, so each date array has the same length as its value list.
            Date adate[] = new Date[bmpValues.get(i).size()];
            String s3 = times.get(i);
            // Sample j is placed j seconds after the record's time; Date normalizes overflow, so
            // seconds 58 plus j = 3 becomes 1 second into the next minute.
            for(int j = 0; j < bmpValues.get(i).size(); j++)
                adate[j] = new Date(Integer.parseInt(s3.substring(0, 4)), Integer.parseInt(s3.substring(5, 7)), Integer.parseInt(s3.substring(8, 10)), Integer.parseInt(s3.substring(11, 13)), Integer.parseInt(s3.substring(14, 16)), Integer.parseInt(s3.substring(17)) + j);

            bmpDates.add(adate);
        }

        // Built from oxyTimes rather than times, so each oxygen series starts at its own record's
        // time.
        for(int k = 0; k < oxyValues.size(); k++)
        {
            String s2 = oxyTimes.get(k);
            Date adate1[] = new Date[oxyValues.get(k).size()];
            for(int l = 0; l < oxyValues.get(k).size(); l++)
                adate1[l] = new Date(Integer.parseInt(s2.substring(0, 4)), Integer.parseInt(s2.substring(5, 7)), Integer.parseInt(s2.substring(8, 10)), Integer.parseInt(s2.substring(11, 13)), Integer.parseInt(s2.substring(14, 16)), Integer.parseInt(s2.substring(17)) + l);

            oxyDates.add(adate1);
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
    public List<Date[]> getBmpDateArrays()
    {
        return bmpDates;
    }

    @Override
    public List<Date[]> getOxyDateArrays()
    {
        return oxyDates;
    }

    @Override
    public List<ArrayList<Integer>> getBmpPointValues()
    {
        return bmpValues;
    }

    @Override
    public List<ArrayList<Integer>> getOxyPointValues()
    {
        return oxyValues;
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
    public String getFirstTime()
    {
        // Falls back to the current time until a record has been added and its pulse series
        // parsed.
        if(currentRecord != null && times.size() > 0)
            return times.get(0);
        else
            return DateUtils.formatDateTime(System.currentTimeMillis());
    }

    @Override
    public String getMode()
    {
        // "day" selects the per-sample branch in drawCharts and lets refreshChart call
        // loadRecords.
        return "day";
    }
}
