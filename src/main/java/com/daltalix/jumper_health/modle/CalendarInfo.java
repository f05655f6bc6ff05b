/*
 * Carries one monitorTime string, which callers set directly after the no-argument constructor.
 */
package com.daltalix.jumper_health.modle;

public class CalendarInfo {
	public String monitorTime;
	public CalendarInfo() {
		super();
	}

}
