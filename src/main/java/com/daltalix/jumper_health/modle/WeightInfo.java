/*
 * Holds one body-composition measurement as public mutable fields with getters and setters, plus
 * paging and time-range strings and two boolean flags. The date getters turn testTime into display
 * strings through DateUtils and return an empty string when testTime is 0, so an unset time never
 * reaches the formatter. The weight getters pass weightValue and unit to HealthUtils for
 * conversion. Records order by testTime through compareTo, earliest first.
 */
package com.daltalix.jumper_health.modle;

import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.HealthUtils;

/**
 * Natural ordering looks only at testTime, so two records taken at the same moment compare as 0
 * even when every other field differs; a TreeSet or TreeMap keyed by this ordering would keep just
 * one of them.
 */
public class WeightInfo implements Comparable<WeightInfo> {


    public long id;
    public long userId;
    public String createDate;
    public String monitorData;
    /**
     * Zero means unset: every date getter checks for 0 and returns "" instead of formatting it,
     * and this is the only field compareTo uses.
     */
    public long testTime;
    public String type;
    /**
     * Raw weight as recorded, in whatever unit the unit field names; the getWeight methods convert
     * from it, while getWeightValue returns it untouched.
     */
    public float weightValue;
    public String unit;
    public float bmi;
    public int state;
    public float radicalGeneration;
    //水分
    public float waterContent;
    //脂肪
    public float fat;
    //骨量
    public float boneMass;
    /**
     * Stored and copied like the other body metrics; no method here derives it from them.
     */
    public float bfr;
    //体脂
    public float bodyFat;
    //身体年龄
    public int bodyAge;
    //体重控制
    public float weightControl;
    //除脂体重
    public float weightWithoutFat;
    //蛋白质含量
    public float amountOfProtein;
    //肌肉
    public float muscle;
    //肌肉重量
    public float muscleWeight;
    public float pp;

    /**
     * Paging and time-range values are kept as strings and are only stored, returned and printed
     * by this class.
     */
    public String pageNum;
    public String pageSize;
    public String startTime;
    public String endTime;
    /**
     * Plain flags with no logic here beyond their getters, setters and toString.
     */
    public boolean online;
    public boolean unfold;

    /**
     * Sets only weight and BMI; every other number stays 0 and every string null, so testTime is
     * 0, the date getters return "" and unit is null when the weight getters run.
     */
    public WeightInfo(float weight, float bmi) {
        this.weightValue = weight;
        this.bmi = bmi;
    }

    public WeightInfo() {
    }

    /**
     * Copies each argument into the field of the same name, but the parameter order differs from
     * the field order (testTime comes second, unit last), so check positions when calling it.
     */
    public WeightInfo(long id, long testTime, String monitorData, long userId, float weightValue, float bmi, int state, float radicalGeneration, float waterContent, float fat, float boneMass, float bfr, float bodyFat, int bodyAge, float weightControl, float weightWithoutFat, float amountOfProtein, float muscle, float muscleWeight, float pp, String pageNum, String pageSize, String createDate, String startTime, String endTime, String type, boolean online, boolean unfold, String unit) {
        this.id = id;
        this.testTime = testTime;
        this.monitorData = monitorData;
        this.userId = userId;
        this.weightValue = weightValue;
        this.bmi = bmi;
        this.state = state;
        this.radicalGeneration = radicalGeneration;
        this.waterContent = waterContent;
        this.fat = fat;
        this.boneMass = boneMass;
        this.bfr = bfr;
        this.bodyFat = bodyFat;
        this.bodyAge = bodyAge;
        this.weightControl = weightControl;
        this.weightWithoutFat = weightWithoutFat;
        this.amountOfProtein = amountOfProtein;
        this.muscle = muscle;
        this.muscleWeight = muscleWeight;
        this.pp = pp;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.createDate = createDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.online = online;
        this.unfold = unfold;
        this.unit = unit;
    }

    public float getAmountOfProtein() {
        return amountOfProtein;
    }

    public float getBfr() {
        return bfr;
    }

    public float getBmi() {
        return bmi;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public float getBodyFat() {
        return bodyFat;
    }

    public float getBoneMass() {
        return boneMass;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Uses the same DateUtils.formatDate call as getMonitorDate, so both always return the same
     * string.
     */
    public String getDate() {
        if (testTime == 0){
            return "";
        }
        return DateUtils.formatDate(testTime);
    }
    /**
     * Delegates to DateUtils.formatYearMonthDay after the same zero check.
     */
    public String getDateyyyyMMdd(){
        if(testTime == 0){
            return "";
        }
        return DateUtils.formatYearMonthDay(testTime);
    }
    /**
     * Delegates to DateUtils.formatDateTime; like the other date getters it returns "" for a
     * testTime of 0.
     */
    public String getDateyyyyMMddhhmmssd(){
        if(testTime == 0){
            return "";
        }
        return DateUtils.formatDateTime(testTime);
    }

    /**
     * Delegates to DateUtils.formatYearMonth after the zero check.
     */
    public String getDateyyMM() {
        if (testTime == 0){
            return "";
        }
        return DateUtils.formatYearMonth(testTime);
    }
    public String getMonitorDate(){
        if(testTime == 0){
            return "";
        }
        return DateUtils.formatDate(testTime);
    }


    public String getEndTime() {
        return endTime;
    }

    public float getFat() {
        return fat;
    }

    public long getId() {
        return id;
    }

    public String getMonitorData() {
        return monitorData;
    }

    public float getMuscle() {
        return muscle;
    }

    public float getMuscleWeight() {
        return muscleWeight;
    }

    public boolean getOnline() {
        return online;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public float getPp() {
        return pp;
    }

    public float getRadicalGeneration() {
        return radicalGeneration;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public long getTestTime() {
        return testTime;
    }

    public String getType() {
        return type;
    }

    public boolean getUnfold() {
        return unfold;
    }

    public String getUnit() {
        return unit;
    }

    public long getUserId() {
        return userId;
    }

    public float getWaterContent() {
        return waterContent;
    }

    /**
     * Converts weightValue from the stored unit through HealthUtils.convertWeightUnit; how a null
     * unit is handled is left to HealthUtils.
     */
    public float getWeight(){
        return HealthUtils.convertWeightUnit(weightValue, unit);
    }
    /**
     * For both values of the flag the returned number is
     * HealthUtils.convertWeightRounded(weightValue, unit, weightLibUnit).
     */
    public float getWeight(boolean weightLibUnit){
        if(!weightLibUnit){
            getWeight();
        }
        return HealthUtils.convertWeightRounded(weightValue,unit,weightLibUnit);
    }
    public float getWeightControl() {
        return weightControl;
    }

    public float getWeightValue() {
        return weightValue;
    }

    public float getWeightWithoutFat() {
        return weightWithoutFat;
    }

    public void setAmountOfProtein(float amountOfProtein) {
        this.amountOfProtein = amountOfProtein;
    }

    public void setBfr(float bfr) {
        this.bfr = bfr;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public void setBoneMass(float boneMass) {
        this.boneMass = boneMass;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonitorData(String monitorData) {
        this.monitorData = monitorData;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public void setMuscleWeight(float muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPp(float pp) {
        this.pp = pp;
    }

    public void setRadicalGeneration(float radicalGeneration) {
        this.radicalGeneration = radicalGeneration;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWaterContent(float waterContent) {
        this.waterContent = waterContent;
    }

    public void setWeightControl(float weightControl) {
        this.weightControl = weightControl;
    }

    public void setWeightValue(float weightValue) {
        this.weightValue = weightValue;
    }

    public void setWeightWithoutFat(float weightWithoutFat) {
        this.weightWithoutFat = weightWithoutFat;
    }

    @Override
    public int compareTo(WeightInfo o) {
        // Subtracts the times and maps the sign to -1, 0 or 1: with this.testTime 1000 and
        // o.testTime 400 the difference is 600, so 1 is returned and this record sorts after o.
        long old = testTime -o.testTime;
        return old > 0 ? 1: (old == 0?0:-1);
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the fields for logging; unit is not part of the output.
        return "WeightInfo{" +
                "id=" + id +
                ", testTime=" + testTime +
                ", monitorData='" + monitorData + '\'' +
                ", userId=" + userId +
                ", weightValue=" + weightValue +
                ", bmi=" + bmi +
                ", state=" + state +
                ", radicalGeneration=" + radicalGeneration +
                ", waterContent=" + waterContent +
                ", fat=" + fat +
                ", boneMass=" + boneMass +
                ", bfr=" + bfr +
                ", bodyFat=" + bodyFat +
                ", bodyAge=" + bodyAge +
                ", weightControl=" + weightControl +
                ", weightWithoutFat=" + weightWithoutFat +
                ", amountOfProtein=" + amountOfProtein +
                ", muscle=" + muscle +
                ", muscleWeight=" + muscleWeight +
                ", pp=" + pp +
                ", pageNum='" + pageNum + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", createDate='" + createDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", type='" + type + '\'' +
                ", online=" + online +
                ", unfold=" + unfold +
                '}';
    }
}
