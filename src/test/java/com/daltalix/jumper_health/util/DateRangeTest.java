package com.daltalix.jumper_health.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltalix.jumper_health.modle.WeightInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// MyApp.onTerminate() calls System.exit, which Robolectric's tear-down would run
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateRangeTest {

    /** The weight trend pads a week of records with one empty record per missing day, oldest first. */
    @Test
    public void weekTrendIsPaddedWithTheMissingDays() {
        WeightInfo today = new WeightInfo();
        today.testTime = System.currentTimeMillis();
        today.weightValue = 60f;
        List<WeightInfo> list = new ArrayList<>(Arrays.asList(today));

        // With 0, the one record for today becomes 8: seven empty days from getDateBefore(7), then
        // today's record last.
        ChartDataUtil.fillWeightRecords(0, list);

        assertEquals(8, list.size());
        assertEquals(DateUtils.getDateBefore(7), list.get(0).monitorData);
        // A padded record carries both the date string and the start-of-day time of that date.
        assertEquals(DateUtils.parseDate(DateUtils.getDateBefore(7)), list.get(0).testTime);
        assertEquals(60f, list.get(7).weightValue, 0f);
        // Times rise strictly, so no day appears twice and today's record stays last.
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).testTime < list.get(i).testTime);
        }
    }

    /** The year trend has one label per month: a record in the current month leaves 12 to pad. */
    @Test
    public void yearTrendMatchesRecordsByMonth() {
        WeightInfo earlierThisMonth = new WeightInfo();
        // The first day of the current month, so the record matches that month's label instead of
        // adding one.
        earlierThisMonth.testTime = DateUtils.parseDate(DateUtils.formatYearMonth(System.currentTimeMillis()) + "-01");
        List<WeightInfo> list = new ArrayList<>(Arrays.asList(earlierThisMonth));

        ChartDataUtil.fillWeightRecords(2, list);

        // The one record plus 12 padded months gives 13.
        assertEquals(13, list.size());
    }

    @Test
    public void pregnancyDatesAndCalendarCells() {
        // due date from the last period and back (the 280-day pregnancy)
        assertEquals("2025-10-08", DateUtils.addDays("2025-01-01", 280));
        assertEquals("2025-01-01", DateUtils.addDays("2025-10-08", -280));
        // calendar grid: unpadded day strings, leading blanks by weekday (0 = Sunday), month lengths
        assertEquals(DateUtils.parseDate("2024-03-05"), DateUtils.parseDate("2024-03-5"));
        // 2024-03-01 was a Friday, which is 5 with Sunday as 0.
        assertEquals("5", DateUtils.getDayOfWeek("2024-03-1"));
        // Months count from 1; 2024 is a leap year, so its February has 29 days.
        assertEquals(29, DateUtils.getDaysInMonth(2024, 2));
        assertEquals(28, DateUtils.getDaysInMonth(2023, 2));
        assertEquals(0, DateUtils.parseDate(""));
        // month pager from the first month to now, inclusive
        assertEquals(Arrays.asList("2016-11", "2016-12", "2017-01"), DateUtils.getMonthsBetween("2016-11", "2017-01"));
        // the oximeter range screens parse "yyyy-MM-dd HH:mm:ss" by position
        String time = DateUtils.formatDateTime(DateUtils.parseDate("2024-03-05") + (13 * 3600 + 7 * 60 + 9) * 1000L);
        assertEquals("2024-03-05 13:07:09", time);
    }

    @Test
    public void dayAndYearRangesOfTheOximeterCharts() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.getDayBeginTime() <= now && now <= DateUtils.getDayEndTime());
        // Despite its name, getDayBeginTime falls on the first day of the current month.
        assertEquals(DateUtils.formatYearMonth(now) + "-01", DateUtils.formatDate(DateUtils.getDayBeginTime()));
        // The range times span the whole current year, 1 January to 31 December.
        assertEquals(DateUtils.getCurrentYear() + "-01-01", DateUtils.formatDate(DateUtils.getRangeBeginTime()));
        assertEquals(DateUtils.getCurrentYear() + "-12-31", DateUtils.formatDate(DateUtils.getRangeEndTime()));
    }
}
