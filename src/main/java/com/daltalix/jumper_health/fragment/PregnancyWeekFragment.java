/*
 * Shows a scrollable pregnancy calendar and the baby's details for the selected week. initViews
 * pads the layout for the status bar and calls loadCalendar. loadCalendar builds 302 day labels
 * starting 280 days before the due date and finds today's position. showCalendar hands them to the
 * date selector, whose page callback drives loadWeekInfo, which requests that week's data and
 * passes it to showWeekInfo. currentWeek and selectedIndex are shared between these steps to skip
 * repeat requests and to toggle the today button.
 */
package com.daltalix.jumper_health.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.StateBarActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.modle.PregnancyWeekInfo;
import com.daltalix.jumper_health.view.home.HorizontalDateSelecterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PregnancyWeekFragment extends Fragment {

    ImageView todayButton;
    HorizontalDateSelecterView dateSelecter;
    RelativeLayout dateContainer;
    LinearLayout topLayout;
    TextView weightText;
    TextView lengthText;
    TextView headerWidthText;
    TextView descriptionText;
    ImageView babyIcon;

    /**
     * Dates as yyyy-MM-dd, one per calendar position and parallel to the labels built in
     * loadCalendar; the same list is cleared and refilled on each reload.
     */
    private ArrayList<String> dateList;
    /**
     * Week of the last reply shown; -1 until then, so the first selection always sends a request.
     */
    private int currentWeek;
    /**
     * Today's position in the calendar, or -1 when today lies outside it; compared with each
     * selected position to decide whether todayButton shows.
     */
    private int selectedIndex;

    /**
     * Inside MainActivity this only switches to tab 0; any other host is sent back to the main
     * screen through AppTools.
     */
    void goBackToHome() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateHomeTab(0);
        } else
            AppTools.getInstance().returnToMain(getActivity());
    }

    void resetToToday() {
        // Scrolls back to today's position with a duration of 500, then hides the button because
        // the selector is back on today.
        dateSelecter.scrollToIndexWithDuration(selectedIndex, 500.0F);
        todayButton.setVisibility(View.GONE);
    }

    void initViews() {
        currentWeek = -1;
        // The host must be a StateBarActivity or this cast throws; its status bar height becomes
        // top padding so content stays clear of the transparent bar.
        StateBarActivity activity = ((StateBarActivity) getActivity());
        activity.onStatusBarHeight(com.daltalix.jumper_health.R.color.transparent);
        topLayout.setPadding(0, activity.getStatusBarHeight(), 0, 0);

        descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());

        loadCalendar();
    }

    private void showCalendar(List<String> dates, int index) {
        selectedIndex = index;
        // 今天为显示的最后一个日期 ；
        if (index < 0) {
            // Today is not in the calendar, so the last day is selected and there is no today to
            // return to.
            dateSelecter.setDatas(dates, dates.size() - 1);
            todayButton.setVisibility(View.GONE);
        } else {
            dateSelecter.setDatas(dates, index);
            todayButton.setVisibility(View.VISIBLE);
        }
        dateSelecter.setVisibility(View.VISIBLE);

        dateSelecter.setCallBack(new HorizontalDateSelecterView.DateSelectCallback() {
            @Override
            public void onPageSelected(int position) {
                Logger.debug("选择了位置position:" + position);
                loadWeekInfo(position);
                // 判断是否为当天；
                if (selectedIndex == position) {
                    if (todayButton.getVisibility() != View.GONE)
                        todayButton.setVisibility(View.GONE);
                } else {
                    // The button only appears when today exists in the calendar.
                    if (selectedIndex >= 0) {
                        if (todayButton.getVisibility() == View.GONE) {
                            todayButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void showWeekInfo(PregnancyWeekInfo weekInfo) {
        if (weekInfo == null) return;

        weightText.setText(getString(R.string.home_pregnant_info_baby_weight, weekInfo.fetalWeight));
        lengthText.setText(getString(R.string.home_pregnant_info_baby_length, weekInfo.fetalHeight));
        headerWidthText.setText(getString(R.string.home_pregnant_info_baby_bothneck, weekInfo.bothNeck));
        descriptionText.setText(weekInfo.weekDescription);
        Logger.debug("imageUrl: " + weekInfo.imageUrl);
        com.bumptech.glide.Glide.with(this).load(weekInfo.imageUrl).into(babyIcon);
    }

    private void loadWeekInfo(int dayOffset) {
        // Position is days since the start, so 45 gives week 6, and any position from 280 to 301
        // is capped at week 40.
        int week = dayOffset/7;
        if (week >= 40) week = 40;
        // Skips the request when that week is already on screen.
        if (week == currentWeek)
            return;

        HealthRequests.loadPregnancy(false, week, new ResultCallback() {
            @Override
            public void onResult(Object objectData) {
                // Replies may arrive after the fragment is detached, when getString and Glide on
                // this fragment must not be used.
                if (objectData != null && isAdded()) {
                    PregnancyWeekInfo weekInfo = (PregnancyWeekInfo) objectData;
                    currentWeek = weekInfo.week;
                    showWeekInfo(weekInfo);
                }
            }
        });
    }

    public void loadCalendar() {
        Logger.debug("获取日历信息获取日历信息获取日历信息");
        if (dateList == null) {
            dateList = new ArrayList<>();
        } else {
            dateList.clear();
        }
        // This local list shadows the field and holds the visible labels, while the field holds
        // the matching dates.
        List<String> dateList = new ArrayList<>();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat daysf = new SimpleDateFormat("MM-dd");
        Calendar c = Calendar.getInstance();
        // 有预产期则以预产期为准，否则以今天为准，往前推280天得出起始日期；
        if (!TextUtils.isEmpty(AppTools.getInstance().getUserInfo().expectedDate)) {
            Logger.log("userInfo.expected_confinement is not null");
            try {
                // If parsing fails, c keeps today's date and the calendar is built around today
                // instead.
                c.setTime(sf.parse(AppTools.getInstance().getUserInfo().expectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Start date is 280 days before the due date (or before today when none is set).
        c.add(Calendar.DAY_OF_MONTH, -280);
        Calendar currentCal = Calendar.getInstance();
        int currentIndex = -1;
        // 302 days covers the 280 days up to the due date plus 22 days after it.
        int length = 302;
        for (int i = 0; i < length; i++) {
            String date;
            if (i == 0) {
                date = getString(R.string.pregnancy_non_);
            } else {
                date = HealthUtils.formatDaysAsWeeks(getContext(), i);
            }
            dateList.add(date);
            this.dateList.add(sf.format(c.getTime()));
            // Comparing formatted strings ignores the time of day, so the first position falling
            // on today's date is taken.
            if (sf.format(c.getTime()).equalsIgnoreCase(sf.format(currentCal.getTime())))
                currentIndex = i;
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 加载页面
        if (this.dateList.size() <= 0) {
            Logger.debug("只添加了：" + sf.format(currentCal.getTime()));
            this.dateList.add(sf.format(currentCal.getTime()));
            dateList.add(daysf.format(currentCal.getTime()));
        }
        Logger.log(" will  showPregnantCalendar ......");
        // The selector needs its container width before showing dates, so on the first pass this
        // waits for layout.
        if (dateSelecter == null || dateSelecter.getContainerWidth() == 0) {
            final List<String> finalDays = dateList;
            final int finalCurrentIndex = currentIndex;
            // 只有第一次初始化的时候会走到这里
            dateContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.debug("计算容器宽高：" + dateContainer.getWidth() + "--" + dateContainer.getHeight());
                    // Removed at once so the calendar is shown only for the first layout pass, not
                    // every later one.
                    dateContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    dateSelecter.setContainerWidth(dateContainer.getWidth());
                    showCalendar(finalDays, finalCurrentIndex);
                }
            });
        } else {
            showCalendar(dateList, currentIndex);
        }

    }
}
