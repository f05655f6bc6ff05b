/*
 * Holds one temperature measurement record as public fields with matching accessors. Values come
 * from one of the constructors or are set field by field, and toString prints every field for
 * logging. Nothing is validated or derived, so any field left unset keeps its Java default of 0,
 * false or null.
 */
package com.daltalix.jumper_health.modle;

public class TempertureInfo {
	public long id;
	public long userId;//检测数据用户id
	public int time;
	public float averageValue;
	public int tempType;
	public long monitorTime;
	public String tempFile;

	public String getTempPath() {
		return tempPath;
	}

	public String tempPath;
	public boolean isStart;

	/**
	 * The boolean accessors use a get prefix (getIsNew, getIsStart) rather than is, so callers
	 * must use those names.
	 */
	public boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isNew;
	public String monitorDate;

	public TempertureInfo(long id, long userId, int time, float averageValue, int tempType, long monitorTime, String tempFile, String tempPath, boolean isStart, boolean isNew, String monitorDate) {
		this.id = id;
		this.userId = userId;
		this.time = time;
		this.averageValue = averageValue;
		this.tempType = tempType;
		this.monitorTime = monitorTime;
		this.tempFile = tempFile;
		this.tempPath = tempPath;
		this.isStart = isStart;
		this.isNew = isNew;
		this.monitorDate = monitorDate;
	}

	/**
	 * This overloads the long-taking constructor below. An int first argument, as in new
	 * TempertureInfo(30, 36.5f), binds here and sets time, leaving monitorTime at 0.
	 */
	public TempertureInfo(int time, float averageValue) {
		this.time = time;
		this.averageValue = averageValue;
	}
	/**
	 * This is chosen only when the first argument is a long. For example, new
	 * TempertureInfo(1000L, 36.5f) sets monitorTime and leaves time at 0, while a plain int
	 * literal goes to the constructor above instead.
	 */
	public TempertureInfo(long monitorTime, float averageValue) {
		this.monitorTime = monitorTime;
		this.averageValue = averageValue;
	}

	/**
	 * Leaves every field at its default so callers can fill them through the setters or the public
	 * fields.
	 */
	public TempertureInfo() {
	}

	public float getAverageValue() {
		return averageValue;
	}

	public void setAverageValue(float averageValue) {
		this.averageValue = averageValue;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMonitorTime() {
		return monitorTime;
	}

	public void setMonitorTime(long monitorTime) {
		this.monitorTime = monitorTime;
	}

	public String getMonitorDate() {
		return monitorDate;
	}

	public void setMonitorDate(String monitorDate) {
		this.monitorDate = monitorDate;
	}

	public boolean getIsStart() {
		return isStart;
	}

	public void setIsStart(boolean isStart) {
		this.isStart = isStart;
	}

	public String getTempFile() {
		return tempFile;
	}

	public void setTempFile(String tempFile) {
		this.tempFile = tempFile;
	}

	public int getTempType() {
		return tempType;
	}

	public void setTempType(int tempType) {
		this.tempType = tempType;
	}

	public int getTime() {
		return time;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	/**
	 * String fields are wrapped in single quotes, so a null field prints as 'null'.
	 */
	@Override
	public String toString() {
		return "TempertureInfo{" +
				"id=" + id +
				", userId=" + userId +
				", time=" + time +
				", averageValue=" + averageValue +
				", tempType=" + tempType +
				", monitorTime=" + monitorTime +
				", tempFile='" + tempFile + '\'' +
				", tempPath='" + tempPath + '\'' +
				", isStart=" + isStart +
				", isNew=" + isNew +
				", monitorDate='" + monitorDate + '\'' +
				'}';
	}
}
