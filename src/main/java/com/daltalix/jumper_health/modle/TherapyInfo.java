/*
 * Holds one therapy record as serializable public fields: start and end times, typTimeLength, id,
 * userId and five per-mode lengths. getAllTime adds the five mode lengths, and getMinute1 turns
 * that sum into a short display string. getMinute is a formatting helper that works only on its
 * argument and reads no fields.
 */
package com.daltalix.jumper_health.modle;

import java.io.Serializable;

public class TherapyInfo implements Serializable {

	public long startTime;
	public long endTime;
	public long typTimeLength;
	public long id;
	public long userId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}


	/**
	 * The parameter order differs from the field order. The three times come first, then id and
	 * userId, then the five mode lengths.
	 */
	public TherapyInfo(long startTime, long endTime, long typTimeLength, long id, long userId, int comprehensiveLength, int acupunctureLength, int beatLength, int scrapingLength, int massageLength) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.typTimeLength = typTimeLength;
		this.id = id;
		this.userId = userId;
		this.comprehensiveLength = comprehensiveLength;
		this.acupunctureLength = acupunctureLength;
		this.beatLength = beatLength;
		this.scrapingLength = scrapingLength;
		this.massageLength = massageLength;
	}

	public TherapyInfo() {
	}

	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getTypTimeLength() {
		return typTimeLength;
	}
	public void setTypTimeLength(long typTimeLength) {
		this.typTimeLength = typTimeLength;
	}

	/**
	 * These are the five per-mode durations. getAllTime adds them without conversion, so they need
	 * a common unit for the total to mean anything.
	 */
	public int comprehensiveLength;
	public int acupunctureLength;
	public int beatLength;
	public int scrapingLength;
	public int massageLength;

	/**
	 * Sums the five mode lengths in int arithmetic. typTimeLength and the start and end times are
	 * not part of the total.
	 */
	public int getAllTime(){

		return comprehensiveLength+acupunctureLength+beatLength+scrapingLength+massageLength;
	}

	/**
	 * Returns the total unchanged when it is below 60, and otherwise the total divided by 60 with
	 * the remainder dropped. For example, 45 gives "45" and 150 gives "2". The string carries no
	 * unit.
	 */
	public String getMinute1(){
		String s = getAllTime() < 60 ? getAllTime() + "" : getAllTime() / 60 + "";
		return s;
	}
	/**
	 * Formats a count of seconds without touching this object's fields. For example, 150 gives
	 * "2min30s" and 45 gives "45s", while 120 gives "2min" because a zero remainder is left out.
	 */
	public String getMinute(int second) {
		if (second >= 60)
			return second / 60 + "min" + (second % 60 > 0 ? (second % 60 + "s") : "");
		else
			return second + "s";
	}

	public int getComprehensiveLength() {
		return comprehensiveLength;
	}

	public void setComprehensiveLength(int comprehensiveLength) {
		this.comprehensiveLength = comprehensiveLength;
	}

	public int getAcupunctureLength() {
		return acupunctureLength;
	}

	public void setAcupunctureLength(int acupunctureLength) {
		this.acupunctureLength = acupunctureLength;
	}

	public int getBeatLength() {
		return beatLength;
	}

	public void setBeatLength(int beatLength) {
		this.beatLength = beatLength;
	}

	public int getScrapingLength() {
		return scrapingLength;
	}

	public void setScrapingLength(int scrapingLength) {
		this.scrapingLength = scrapingLength;
	}

	public int getMassageLength() {
		return massageLength;
	}

	public void setMassageLength(int massageLength) {
		this.massageLength = massageLength;
	}
	@Override
	public String toString() {
		return "TherapyInfo{" +
				"startTime=" + startTime +
				", endTime=" + endTime +
				", typTimeLength=" + typTimeLength +
				", id=" + id +
				", userId=" + userId +
				", comprehensiveLength=" + comprehensiveLength +
				", acupunctureLength=" + acupunctureLength +
				", beatLength=" + beatLength +
				", scrapingLength=" + scrapingLength +
				", massageLength=" + massageLength +
				'}';
	}


}
