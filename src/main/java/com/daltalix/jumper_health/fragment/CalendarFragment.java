/*
 * Shows one month as a grid of day cells for TemperatureRecordActivity. onCreate reads the
 * arguments set by newInstance; onCreateView builds the cell list, attaches the adapter and
 * requests the month's record dates, and the request callback marks each cell whose string equals
 * a record's monitorTime. A tap on a past or current day other than selDate updates selDate, the
 * activity and the highlight.
 */
package com.daltalix.jumper_health.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.CalendarAdapter;
import com.daltalix.jumper_health.activity.record.TemperatureRecordActivity;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.modle.CalendarInfo;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragment extends Fragment {

    private int mTempType;
    private TemperatureRecordActivity activity;
    /**
     * Cell strings: blank padding first, then one "yearMonth-day" entry per day with an unpadded
     * day; indexes are grid positions.
     */
    private List<String> dates;
    private CalendarAdapter adapter;

    /**
     * Expected as "year-month" with a seven-character prefix, as buildDates and selectDate assume.
     */
    private String yearMonth;
    private String selDate;
    private GridView gridView;

    /**
     * These keys must match the ones onCreate reads back.
     */
    public static CalendarFragment newInstance(String yearAndMonth, String selDate, int mTempType) {
        CalendarFragment fragment = new CalendarFragment();

        Bundle bundle = new Bundle();
        bundle.putString("yearmonth", yearAndMonth);
        bundle.putString("selDate", selDate);
        bundle.putInt("mTempType", mTempType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (TemperatureRecordActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (null != b) {
            yearMonth = b.getString("yearmonth");
            selDate = b.getString("selDate");
            mTempType = b.getInt("mTempType");
        }

    }


    private void selectDate(String date) {
        // 去掉日的前导0，与列表中的日期格式一致
        if (TextUtils.equals("0", date.substring(date.length() - 2, date.length() - 1))) {
            // For example "YYYY-MM-07" becomes "YYYY-MM-7"; days like 10 or 21 have no zero there
            // and stay unchanged.
            date = date.substring(0, 7) + "-" + date.substring(date.length() - 1, date.length());
        }
        selDate = date;
        if (dates.contains(date)) {
            // indexOf counts the padding cells, so this index is the grid position.
            adapter.setSelectedPosition(dates.indexOf(date));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        gridView = (GridView) view.findViewById(R.id.mGridView);

        // Must precede loadRecords, whose callback reads the dates and adapter created here.
        setupGrid();
        loadRecords();
        return view;
    }


    private void setupGrid() {
        dates = buildDates();
        // 月初之前补空位，使第一天对齐到对应的星期
        int week = Integer.parseInt(DateUtils.getDayOfWeek(dates.get(0)));
        // If getDayOfWeek returns "3" for day 1, three blanks are inserted and day 1 lands at
        // position 3.
        for (int i = 0; i < week; i++) {
            dates.add(0, "");
        }
        adapter = new CalendarAdapter(getContext(), dates);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id
            ) {
                String sel = dates.get(position);
                // Padding cells hold an empty string and ignore taps.
                if (TextUtils.isEmpty(sel)) {
                    return;
                }
                // Days whose parsed time is after now ignore taps.
                if (DateUtils.parseDate(sel) <= System.currentTimeMillis()) {
                    // Re-tapping the selected day returns early, so setDate is not repeated.
                    if (TextUtils.equals(selDate, sel)) {
                        return;
                    }
                    selDate = sel;
                    activity.setDate(sel);
                    adapter.setSelectedPosition(position);
                }
            }
        });

        // Applied only after the adapter exists, since selectDate calls it.
        if (!TextUtils.isEmpty(selDate)) {
            selectDate(selDate);
        }
    }

    private List<String> buildDates() {
        List<String> result = new ArrayList<>();
        int year = Integer.parseInt(yearMonth.split("-")[0]);
        int month = Integer.parseInt(yearMonth.split("-")[1]);
        int days = DateUtils.getDaysInMonth(year, month);
        for (int i = 0; i < days; i++) {
            // Days are unpadded: the ninth entry is yearMonth + "-9".
            result.add(yearMonth + "-" + (i + 1));
        }
        return result;
    }

    private void loadRecords() {
        HealthRequests.loadTemperatureMonitorDates(yearMonth, mTempType, new ResultCallback<List<CalendarInfo>>() {
            @Override
            public void onResult(List<CalendarInfo> result) {
                if (result == null) {
                    return;
                }

                // One flag per cell, blanks included, so flags line up with grid positions.
                List<Boolean> posMap = new ArrayList<>();
                for (int i = 0, size = dates.size(); i < size; i++) {
                    posMap.add(false);
                }

                for (CalendarInfo r : result) {
                    // Only exact string matches mark a cell, so a zero-padded or other-month
                    // monitorTime is skipped.
                    int pos = dates.indexOf(r.monitorTime);
                    if (pos >= 0) {
                        // Removing and then inserting at pos replaces the flag while keeping the
                        // list size.
                        posMap.remove(pos);
                        posMap.add(pos, true);
                    }
                }

                adapter.setMarkedDays(posMap);
            }
        });
    }

    /**
     * Passes -1, outside every grid position; selDate is kept, so re-tapping that day still
     * returns early.
     */
    public void clearSelection() {
        adapter.setSelectedPosition(-1);
    }
}
