/*
 * Describes one history entry for display: a title, an icon value and up to three label/value text
 * pairs, plus a data count and a type tag. Instances compare by testTime, so sorting a list puts
 * the newest entry first; nothing else is computed here.
 */
package com.daltalix.jumper_health.modle;

public class MonitorHistoryInfo implements Comparable<MonitorHistoryInfo> {
	/**
	 * 添加该历史记录的时间
	 */
	public long testTime;

	public int icon;

	public String title;

	public String first;
	public String firstData;
	public String second;
	public String secondData;
	public String third;
	public String thirdData;

	public int dataNum;
	public int type;//该记录对应的类型

	@Override
	public int compareTo(MonitorHistoryInfo another) {
		// Only the sign of the difference is used, which gives newest-first order. With this at
		// 2000 and another at 1000, l is 1000, so -1 is returned and this entry sorts ahead. Equal
		// times return 0 and keep their relative order under a stable sort such as
		// Collections.sort.
		long l = testTime-another.testTime;
		if (l>0) {
			return -1;
		}else if (l==0) {
			return 0;
		}else {
			return 1;
		}
	}

	public int getDataNum() {
		return dataNum;
	}

	public String getFirst() {
		return first;
	}

	public String getFirstData() {
		return firstData;
	}

	public int getIcon() {
		return icon;
	}

	public String getSecond() {
		return second;
	}

	public String getSecondData() {
		return secondData;
	}

	public long getTestTime() {
		return testTime;
	}

	public String getThird() {
		return third;
	}

	public String getThirdData() {
		return thirdData;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setDataNum(int dataNum) {
		this.dataNum = dataNum;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setFirstData(String firstData) {
		this.firstData = firstData;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setSecondData(String secondData) {
		this.secondData = secondData;
	}

	public void setTestTime(long testTime) {
		this.testTime = testTime;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public void setThirdData(String thirdData) {
		this.thirdData = thirdData;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}



}
