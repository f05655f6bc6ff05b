/*
 * Holds one pulse-oximeter test as a Serializable record: timestamps, ids, test length, average
 * pulse and oxygen, a pi value and several file and path strings. Fields are public and mirrored
 * by plain getters and setters, none of which check values. Besides the raw pi getter, getPI
 * returns pi as text with one decimal, and unUpload reports whether the record has no server id
 * yet.
 */
package com.daltalix.jumper_health.modle;

import java.io.Serializable;

public class OximeterInfo implements Serializable {

	public long testTime;//测试时间戳
	public long userId;//用户ID
	public long id;//服务端id
	public long testTimeLength;//测试时间长度

	//脉率 血氧
	public int averagePulse;
	public int averageOxygen;
	public double pi;

	public String oxygenFile;
	public String oxygenPath;
	public String pulseFile;
	public String pulsePath;
	public String time;

	public OximeterInfo() {
	}

	/**
	 * Parameters run testTime, id, userId, unlike FhrMonitorInfo's testTime, userId, id. Swapping
	 * them still compiles because all three are long.
	 */
	public OximeterInfo(long testTime, long id, long userId, long testTimeLength, int averagePulse, int averageOxygen,
			double pi, String oxygenFile, String oxygenPath, String pulseFile, String pulsePath, String time) {
		this.testTime = testTime;
		this.id = id;
		this.userId = userId;
		this.testTimeLength = testTimeLength;
		this.averagePulse = averagePulse;
		this.averageOxygen = averageOxygen;
		this.pi = pi;
		this.oxygenFile = oxygenFile;
		this.oxygenPath = oxygenPath;
		this.pulseFile = pulseFile;
		this.pulsePath = pulsePath;
		this.time = time;
	}

	public int getAverageOxygen() {
		return averageOxygen;
	}

	public int getAveragePulse() {
		return averagePulse;
	}

	public long getId() {
		return id;
	}

	public String getOxygenFile() {
		return oxygenFile;
	}

	public String getOxygenPath() {
		return oxygenPath;
	}

	public String getPI() {
		// Rounds to one decimal using the default locale, e.g. 0.86 gives "0.9" and 2.0 gives
		// "2.0". In a locale with a comma separator the same value becomes "0,9".
		return String.format("%.1f", pi).toString();
	}

	public double getPi() {
		return pi;
	}

	public String getPulseFile() {
		return pulseFile;
	}

	public String getPulsePath() {
		return pulsePath;
	}

	public long getTestTime() {
		return testTime;
	}

	public long getTestTimeLength() {
		return testTimeLength;
	}

	public String getTime() {
		return time;
	}

	public long getUserId() {
		return userId;
	}

	public void setAverageOxygen(int averageOxygen) {
		this.averageOxygen = averageOxygen;
	}

	public void setAveragePulse(int averagePulse) {
		this.averagePulse = averagePulse;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOxygenFile(String oxygenFile) {
		this.oxygenFile = oxygenFile;
	}

	public void setOxygenPath(String oxygenPath) {
		this.oxygenPath = oxygenPath;
	}

	public void setPi(double pi) {
		this.pi = pi;
	}

	public void setPulseFile(String pulseFile) {
		this.pulseFile = pulseFile;
	}

	public void setPulsePath(String pulsePath) {
		this.pulsePath = pulsePath;
	}

	public void setTestTime(long testTime) {
		this.testTime = testTime;
	}

	public void setTestTimeLength(long testTimeLength) {
		this.testTimeLength = testTimeLength;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * id号为0代表未上传
	 */
	public boolean unUpload(){
		// Only an id of exactly 0 counts as not uploaded.
		return this.id==0;
	}

}
