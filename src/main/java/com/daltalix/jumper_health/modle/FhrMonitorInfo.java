/*
 * Holds one fetal heart-rate monitoring result as a plain Serializable record. It stores
 * timestamps and ids, a pregnancy day count, the test length, the average rate, fetal-movement
 * data and several file-path or URL strings. Every field is public and also reachable through
 * plain getters and setters, so callers may use either route, and no value is checked. Only two
 * methods add logic: one turns the day count into display text through HealthUtils, and one
 * reports whether the record still lacks a server id.
 */
package com.daltalix.jumper_health.modle;

import android.content.Context;

import com.daltalix.jumper_health.util.HealthUtils;

import java.io.Serializable;

public class FhrMonitorInfo implements Serializable{

	public long testTime;//测试时间戳
	public long userId;//用户ID
	public long id;//服务端id
	public int type;

	/**
	 * Counted in days; getPregnancyWeekStr treats 0 as no data.
	 */
	public int pregnantDays;

	public int testDuration;

	public int averageRate;//平均胎心率

	public String fetalMoveTimes;

	public String fetalMoveValue;

	public String voicePath;

	public String fhrFilePath;

	public String tocoFilePath;

	public String rawFiles;

	public String recordFiles;

	public String uterusRecord;

	public String shareUrl;

	public FhrMonitorInfo() {
	}

	/**
	 * Assigns each argument to the field of the same name. The order is testTime, userId, id,
	 * which differs from OximeterInfo's constructor, so positional calls must not be copied
	 * between the two.
	 */
	public FhrMonitorInfo(long testTime, long userId, long id, int type, int pregnantDays, int testDuration,
			int averageRate, String fetalMoveTimes, String fetalMoveValue, String voicePath, String fhrFilePath,
			String tocoFilePath, String rawFiles, String recordFiles, String uterusRecord, String shareUrl) {
		this.testTime = testTime;
		this.userId = userId;
		this.id = id;
		this.type = type;
		this.pregnantDays = pregnantDays;
		this.testDuration = testDuration;
		this.averageRate = averageRate;
		this.fetalMoveTimes = fetalMoveTimes;
		this.fetalMoveValue = fetalMoveValue;
		this.voicePath = voicePath;
		this.fhrFilePath = fhrFilePath;
		this.tocoFilePath = tocoFilePath;
		this.rawFiles = rawFiles;
		this.recordFiles = recordFiles;
		this.uterusRecord = uterusRecord;
		this.shareUrl = shareUrl;
	}

	public int getAverageRate() {
		return averageRate;
	}

	public String getFetalMoveTimes() {
		return fetalMoveTimes;
	}

	public String getFetalMoveValue() {
		return fetalMoveValue;
	}

	public String getFhrFilePath() {
		return fhrFilePath;
	}

	public long getId() {
		return id;
	}

	public String getPregnancyWeekStr(Context context){
		// A day count of exactly zero yields an empty string without calling HealthUtils. Any
		// other value, negative ones included, goes to HealthUtils.formatDaysAsWeeks together with
		// the given Context.
		if (pregnantDays == 0){
			return "";
		}
		return HealthUtils.formatDaysAsWeeks(context,pregnantDays);
	}

	public int getPregnantDays() {
		return pregnantDays;
	}

	public String getRawFiles() {
		return rawFiles;
	}

	public String getRecordFiles() {
		return recordFiles;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getTestDuration() {
		return testDuration;
	}

	public long getTestTime() {
		return testTime;
	}

	public String getTocoFilePath() {
		return tocoFilePath;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public String getUterusRecord() {
		return uterusRecord;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setAverageRate(int averageRate) {
		this.averageRate = averageRate;
	}

	public void setFetalMoveTimes(String fetalMoveTimes) {
		this.fetalMoveTimes = fetalMoveTimes;
	}

	public void setFetalMoveValue(String fetalMoveValue) {
		this.fetalMoveValue = fetalMoveValue;
	}

	public void setFhrFilePath(String fhrFilePath) {
		this.fhrFilePath = fhrFilePath;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPregnantDays(int pregnantDays) {
		this.pregnantDays = pregnantDays;
	}

	public void setRawFiles(String rawFiles) {
		this.rawFiles = rawFiles;
	}

	public void setRecordFiles(String recordFiles) {
		this.recordFiles = recordFiles;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTestDuration(int testDuration) {
		this.testDuration = testDuration;
	}

	public void setTestTime(long testTime) {
		this.testTime = testTime;
	}

	public void setTocoFilePath(String tocoFilePath) {
		this.tocoFilePath = tocoFilePath;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUterusRecord(String uterusRecord) {
		this.uterusRecord = uterusRecord;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}
	/**
	 * id号为0代表未上传
	 */
	public boolean unUpload(){
		// Only the exact value 0 counts as not uploaded, so the record keeps this state until
		// setId or the constructor stores a non-zero server id.
		return this.id==0;
	}
}
