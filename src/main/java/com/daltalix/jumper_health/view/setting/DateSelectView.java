/*
 * Year, month and day picker built from three wheels, with its bounds given in milliseconds.
 * initPicker chooses the visible wheels from a type code, turns the bounds into dates and parses
 * them into the min and max fields, then fills the wheels with a start date. The role of each
 * wheel depends on the language: under zh_CN yearWheel, monthWheel and dayWheel hold year, month
 * and day. Otherwise dayWheel holds years, yearWheel month names and monthWheel days, and
 * syncWheels and getDate use the same mapping. syncWheels runs after each slide to keep the day
 * and the bounds valid, and getDate formats the wheels.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.constant.MonthNames;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.view.wheel.NumericWheelAdapter;
import com.daltalix.jumper_health.view.wheel.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * 选择日期 3个选择框，分别为年 月 日选择
 */

public  class DateSelectView extends LinearLayout {

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * Defaults, used only until initPicker replaces them through parseDateBounds.
     */
    private int minYear = 2010;
    private int maxYear = 2017;
    private int minMonth = 1;
    private int maxMonth = 12;
    private int minDay = 1;
    private int maxDay = 31;
    private String minDate;
    private String maxDate;
    private String separator = "-";

    private int dateType= 105; //默认为显示年月日  日期样式类型 年 100 月 101 日 102 年-月 103 月-日 104 年-月-日 105
    /**
     * Month names, set only in setupOtherWheels.
     */
    private List<String> months;
    /**
     * Wheel positions, seeded by the setup methods and refreshed from the wheels on each
     * syncWheels call.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    public DateSelectView(Context context) {
        super(context);
    }

    /**
     * Reads minDate and maxDate at fixed offsets, so both must look like yyyy-MM-dd with
     * one-character separators: 2017-06-15 gives 2017, 6 and 15. A shorter string throws
     * StringIndexOutOfBoundsException, and a non-digit part throws NumberFormatException.
     */
    private void parseDateBounds() {
        // 分割最小，最大日期
        minYear = Integer.parseInt(minDate.substring(0, 4));
        maxYear = Integer.parseInt(maxDate.substring(0, 4));
        minMonth = Integer.parseInt(minDate.substring(5, 7));
        maxMonth = Integer.parseInt(maxDate.substring(5, 7));
        minDay = Integer.parseInt(minDate.substring(8, 10));
        maxDay = Integer.parseInt(maxDate.substring(8, 10));
        Logger.debug("----minDate: " + minDate);
        Logger.debug("----maxDate: " + maxDate);
    }

    /**
     * Returns part index of the date minus off, −1 for a null or empty date or one without '-',
     * and 0 when the part is missing. For 1990-05-20, index 0 with off 2010 gives −20, index 1
     * with off 1 gives 4, and index 2 gives 19. Callers treat any negative result as absent, so a
     * year before minYear also falls back to today.
     */
    private int parseDatePart(String date, int index, int off) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        } else if (!date.contains("-")) {
            return -1;
        }
        // Splits on '-' whatever separator is set to, so dates passed to initPicker must use '-'.
        String[] splits = date.split("-");
        return splits.length > index ? Integer.parseInt(splits[index]) - off
                : 0;
    }

    /**
     * Reads the three positions through the language mapping and turns them into a 1-based month
     * and day. Corrections go through setCurrentItemPostDelayed, so the locals keep their read
     * values: each rule below judges the original selection, and several rules may post updates in
     * one call.
     */
    private void syncWheels() {
        // Any language other than exactly zh_CN takes the second mapping.
        if (AppTools.getInstance().getLanguage().equals("zh_CN")) {
            yearIndex = yearWheel.getCurrentItem();
            monthIndex = monthWheel.getCurrentItem();
            dayIndex = dayWheel.getCurrentItem();
        } else {

            yearIndex = dayWheel.getCurrentItem();
            monthIndex = yearWheel.getCurrentItem();
            dayIndex = monthWheel.getCurrentItem();
        }
        Logger.debug("-----------slideP1: " + yearIndex);
        Logger.debug("-----------slideP2: " + monthIndex);
        Logger.debug("-----------slideP3: " + dayIndex);
        int year = minYear + yearIndex;
        int m = monthIndex + 1;
        int day = dayIndex + 1;
        // Day index 29 is the 30th, so a 31st in a 30-day month moves to the 30th; a 30th also
        // matches day > 29 and is set to the same item again.
        if (m == 4 || m == 6 || m == 9 || m == 11) {
            if (day > 29) {
                // 四月，六月，九月，十一月没有31号
                if (AppTools.getInstance().getLanguage().equals("zh_CN")) {
                    dayWheel.setCurrentItemPostDelayed(29);
                } else {
                    monthWheel.setCurrentItemPostDelayed(29);
                }
            }
        }
        if (m == 2) {
            // Leap rule, with && binding before ||: 2016 and 2000 are leap years, while 1900 and
            // 2017 are not. Leap Februaries cap at index 28 (the 29th) and the others at index 27
            // (the 28th).
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                // 闰年
                if (day > 28) {
                    if (!AppTools.getInstance().getLanguage().equals("zh_CN")) {
                        monthWheel.setCurrentItemPostDelayed(28);
                    } else {
                        dayWheel.setCurrentItemPostDelayed(28);
                    }
                }
            } else {
                if (day > 27) {
                    if (!AppTools.getInstance().getLanguage().equals("zh_CN")) {
                        monthWheel.setCurrentItemPostDelayed(27);
                    } else {
                        dayWheel.setCurrentItemPostDelayed(27);
                    }
                }
            }
        }

        // Upper bound: with max 2017-06-15, a pick of 2017-08-20 moves the month to index 5 (June)
        // and, since 20 >= 15, the day to index 14 (the 15th). The day is clamped only when the
        // month check fires, so 2017-05-20 is left alone.
        if (year >= maxYear && m >= maxMonth) {
            Logger.debug("-----------------setCurrentItem1: " + (maxMonth - 1));
            if (AppTools.getInstance().getLanguage().equals("zh_CN")) {
                monthWheel.setCurrentItemPostDelayed(maxMonth - 1);
            } else {
                yearWheel.setCurrentItemPostDelayed(maxMonth - 1);
            }
            if (day >= maxDay) {
                Logger.debug("-----------------setCurrentItem2: " + (maxDay - 1));
                if (!AppTools.getInstance().getLanguage().equals("zh_CN")) {
                    monthWheel.setCurrentItemPostDelayed(maxDay - 1);
                } else {
                    dayWheel.setCurrentItemPostDelayed(maxDay - 1);
                }
            }
        }
        Logger.debug("----------------------------------");
        // Lower bound, the mirror of the upper one: with min 2010-03-10, a pick of 2010-02-05
        // moves the month to index 2 (March) and, since 5 <= 10, the day to index 9 (the 10th).
        if (year <= minYear && m <= minMonth) {
            Logger.debug("-----------------setCurrentItem3: " + (minMonth - 1));
            if (!AppTools.getInstance().getLanguage().equals("zh_CN")) {
                yearWheel.setCurrentItemPostDelayed(minMonth - 1);
            } else {
                monthWheel.setCurrentItemPostDelayed(minMonth - 1);
            }
            if (day <= minDay) {
                Logger.debug("-----------------setCurrentItem4: " + (minDay - 1));
                if (!AppTools.getInstance().getLanguage().equals("zh_CN")) {
                    monthWheel.setCurrentItemPostDelayed(minDay - 1);
                } else {
                    dayWheel.setCurrentItemPostDelayed(minDay - 1);
                }
            }
        }
    }

    /**
     * Every wheel reruns syncWheels after each slide; the position passed in goes unused, since
     * syncWheels reads all three wheels itself.
     */
    void addWheelListeners() {
        // 添加changelistener
        yearWheel.setWheelSlideListener(new WheelView.WheelSlideListener() {

            @Override
            public void onSlide(int p1) {
                syncWheels();
            }

        });
        monthWheel.setWheelSlideListener(new WheelView.WheelSlideListener() {

            @Override
            public void onSlide(int p1) {
                syncWheels();
            }

        });

        dayWheel.setWheelSlideListener(new WheelView.WheelSlideListener() {

            @Override
            public void onSlide(int p1) {
                syncWheels();
            }

        });
    }

    //初始化时间选择器，可设置显示样式，年、月、日
    public void initPicker(String date, int type, long minMillis, long maxMillis) {
        // All wheels start hidden, and the switch falls through: 103 shows year and month, 105
        // shows all three, and 104 shows month and day. An unknown type shows none. Visibility is
        // set per wheel field, and which date part a field holds depends on the language branch
        // below.
        yearWheel.setVisibility(View.GONE);
        monthWheel.setVisibility(View.GONE);
        dayWheel.setVisibility(View.GONE);
        dateType = type;
        switch (dateType) {
            case 100:
                yearWheel.setVisibility(View.VISIBLE);
                break;
            case 103:
                yearWheel.setVisibility(View.VISIBLE);
            case 101:
                monthWheel.setVisibility(View.VISIBLE);
                break;
            case 105:
                yearWheel.setVisibility(View.VISIBLE);
            case 104:
                monthWheel.setVisibility(View.VISIBLE);
            case 102:
                dayWheel.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        // Bounds must be parsed before the wheels are set up, because the setup uses minYear and
        // maxYear for the year offset and the adapter range.
        minDate = DateUtils.formatDate(minMillis);
        maxDate = DateUtils.formatDate(maxMillis);
        parseDateBounds();
        if (AppTools.getInstance().getLanguage().equals("zh_CN")) {
            setupZhWheels(date);
        } else {
            setupOtherWheels(date);
        }
    }

    /**
     * date is split on '-', and any part parseDatePart reports as negative falls back to today's
     * value. The year position is the year minus minYear, so with minYear 2010 the year 2015 lands
     * on index 5.
     */
    public void setupZhWheels(String date) {
        // 年
        WheelView wl = yearWheel;
        wl.setTextSize(28, 20);
        wl.setCyclic(false);
        int p1 = parseDatePart(date, 0, minYear);
        if (p1 < 0) {
            p1 = Integer.parseInt(DateUtils.getCurrentYear()) - minYear;
        }
        yearIndex = p1;
        wl.setCurrentItem(p1);
        wl.setSelContent(DateUtils.getCurrentYear());
        wl.setLabel(getContext().getString(R.string.year));
        wl.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        // 月
        wl = monthWheel;
        wl.setTextSize(28, 20);
        wl.setCyclic(false);
        p1 = parseDatePart(date, 1, 1);
        if (p1 < 0) {
            p1 = Integer.parseInt(DateUtils.getCurrentMonth()) - 1;
        }
        monthIndex = p1;
        wl.setCurrentItem(p1);
        wl.setSelContent(DateUtils.getCurrentMonth());

        wl.setLabel(getContext().getString(R.string.month));
        // Months and days always span 1..12 and 1..31 here; only syncWheels trims the days of
        // shorter months, after a slide.
        wl.setAdapter(new NumericWheelAdapter(1, 12));
        // 日
        wl = dayWheel;
        wl.setTextSize(28, 20);
        wl.setCyclic(false);
        p1 = parseDatePart(date, 2, 1);
        if (p1 < 0) {
            p1 = Integer.parseInt(DateUtils.getCurrentDay()) - 1;
        }
        dayIndex = p1;
        wl.setCurrentItem(p1);
        wl.setSelContent(DateUtils.getCurrentDay());
        wl.setLabel(getContext().getString(R.string.day));
        wl.setAdapter(new NumericWheelAdapter(1, 31));
    }

    /**
     * Same start values as setupZhWheels, but dayWheel carries years, yearWheel the MonthNames
     * list and monthWheel days 1..31, with no labels and no setSelContent.
     */
    public void setupOtherWheels(String date) {
        months = Arrays.asList(MonthNames.MONTHS);
        // 年
        WheelView wl = dayWheel;
        wl.setTextSize(28, 20);
        wl.setCyclic(false);
        int p1 = parseDatePart(date, 0, minYear);
        if (p1 < 0) {
            p1 = Integer.parseInt(DateUtils.getCurrentYear()) - minYear;
        }
        yearIndex = p1;
        wl.setCurrentItem(p1);
        wl.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        // 月
        wl = yearWheel;
        wl.setTextSize(28, 20);
        wl.setCyclic(false);
        p1 = parseDatePart(date, 1, 1);
        if (p1 < 0) {
            p1 = Integer.parseInt(DateUtils.getCurrentMonth()) - 1;
        }
        monthIndex = p1;
        wl.setCurrentItem(p1);
        wl.setAdapter(new NumericWheelAdapter(months));
        // 日
        wl = monthWheel;
        wl.setTextSize(28, 20);
        wl.setCyclic(false);
        p1 = parseDatePart(date, 2, 1);
        if (p1 < 0) {
            p1 = Integer.parseInt(DateUtils.getCurrentDay()) - 1;
        }
        dayIndex = p1;
        wl.setCurrentItem(p1);
        wl.setAdapter(new NumericWheelAdapter(1, 31));
    }

    /**
     * Builds each part from the wheel positions through the same language mapping, padding month
     * and day to two digits: index 4 gives 05 and index 9 gives 10. With minYear 2010, positions
     * 7, 0 and 8 and type 105, the result is 2017-01-09.
     */
    public String getDate() {
        String y = "";
        String m = "";
        String d = "";
        if (AppTools.getInstance().getLanguage().equals("zh_CN")) {
            y = y + (yearWheel.getCurrentItem() + minYear);

            if ((monthWheel.getCurrentItem() + 1) > 9) {
                m = m + (monthWheel.getCurrentItem() + 1);
            } else {
                m = m + "0" + (monthWheel.getCurrentItem() + 1);
            }

            if ((dayWheel.getCurrentItem() + 1) > 9) {
                d = d + (dayWheel.getCurrentItem() + 1);
            } else {
                d = d + "0" + (dayWheel.getCurrentItem() + 1);
            }
        } else {
            y = y + (dayWheel.getCurrentItem() + minYear);

            if ((yearWheel.getCurrentItem() + 1) > 9) {
                m = m + (yearWheel.getCurrentItem() + 1);
            } else {
                m = m + "0" + (yearWheel.getCurrentItem() + 1);
            }

            if ((monthWheel.getCurrentItem() + 1) > 9) {
                d = d + (monthWheel.getCurrentItem() + 1);
            } else {
                d = d + "0" + (monthWheel.getCurrentItem() + 1);
            }
        }
        switch (dateType) {
            case 105:
                return y + separator + m + separator + d;
            case 104:
                return m + separator + d;
            case 100:
                return y;
            case 101:
                return m;
            case 102:
                return d;
            case 103:
                return y + separator + m;
        }
        // Any type code outside 100 to 105 gives an empty string.
        return "";
    }

    /**
     * Only getDate uses the separator; parseDatePart still splits input dates on '-'.
     */
    public void setLable(String separator) {
        this.separator = separator;
    }
}
