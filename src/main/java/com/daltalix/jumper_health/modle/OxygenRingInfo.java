/*
 * Holds one oxygen reading for a user at a test time, with oxygen value, pulse and pi stored as
 * doubles. Unlike the other oximeter records its fields are private, so they are reachable only
 * through the getters and setters, and all of them start at zero.
 */
package com.daltalix.jumper_health.modle;

public class OxygenRingInfo {
	private long testTime;

	private long userId;

	private double oxygenValue;

	private double pulse;

	private double pi;

	public double getOxygenValue() {
		return oxygenValue;
	}

	public double getPi() {
		return pi;
	}

	public double getPulse() {
		return pulse;
	}

	public long getTestTime() {
		return testTime;
	}

	public long getUserId() {
		return userId;
	}

	public void setOxygenValue(double oxygenValue) {
		this.oxygenValue = oxygenValue;
	}

	public void setPi(double pi) {
		this.pi = pi;
	}

	public void setPulse(double pulse) {
		this.pulse = pulse;
	}

	public void setTestTime(long testTime) {
		this.testTime = testTime;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
