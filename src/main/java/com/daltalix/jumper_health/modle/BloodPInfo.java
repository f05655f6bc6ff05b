/*
 * Holds one blood pressure reading: systolic and diastolic values, heart rate, a state code, the
 * owner's id and the test timestamp, with an optional dynamic monitoring data string. It is
 * Serializable, so a reading can be passed or stored as a single object. Readings order themselves
 * by testTime through compareTo. The getDate family formats that same timestamp through DateUtils
 * in several layouts, and each returns an empty string while testTime is still 0.
 */
package com.daltalix.jumper_health.modle;

import com.daltalix.jumper_health.util.DateUtils;

import java.io.Serializable;

/**
 * 血压信息
 */
public class BloodPInfo implements Serializable,Comparable<BloodPInfo> {
    /**
     * Public but also exposed through a getter and setter; compareTo and every date getter read
     * it.
     */
    public long testTime;           // 测试时间
    public String monitorData; // 动态血压数据
    private long id;
    private int shrinkage; // 收缩值
    private int diastolic; // 舒张值
    private int heartRate; // 心率
    private int state; // 状态
    private long userId;  // 用户id


    public BloodPInfo() {
        super();
    }

    public BloodPInfo(long testTime, String monitorData, long id, int shrinkage,
            int diastolic, int heartRate, int state, long userId) {
        super();
        this.testTime = testTime;
        this.monitorData = monitorData;
        this.id = id;
        this.shrinkage = shrinkage;
        this.diastolic = diastolic;
        this.heartRate = heartRate;
        this.state = state;
        this.userId = userId;
    }

    @Override
    public int compareTo(BloodPInfo another) {
        // Reduces the long difference to -1, 0 or 1 instead of casting it to int, which could
        // truncate it; e.g. 1000 - 3000 = -2000 gives -1, so the earlier reading sorts first.
        long n = this.testTime - another.testTime;
        if (n > 0) {
            return 1;
        } else if (n == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    public String getDate() {
        // A testTime of 0 is treated as unset, so an empty string is returned instead of a
        // formatted epoch date; the three getters below apply the same rule.
        if (testTime == 0) {
            return "";
        }
        return DateUtils.formatDate(testTime);
    }

    public String getDateyyMM() {
        if (testTime == 0) {
            return "";
        }
        return DateUtils.formatYearMonth(testTime);
    }

    public String getDateyyyyMMdd() {
        if (testTime == 0) {
            return "";
        }
        return DateUtils.formatYearMonthDay(testTime);
    }

    public String getDateyyyyMMddhhmmssd() {
        if (testTime == 0) {
            return "";
        }
        return DateUtils.formatDateTime(testTime);
    }


    public int getDiastolic() {
        return diastolic;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public long getId() {
        return id;
    }

    public String getMonitorData() {
        return monitorData;
    }

    public int getShrinkage() {
        return shrinkage;
    }

    public int getState() {
        return state;
    }

    public long getTestTime() {
        return testTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonitorData(String monitorData) {
        this.monitorData = monitorData;
    }

    public void setShrinkage(int shrinkage) {
        this.shrinkage = shrinkage;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
