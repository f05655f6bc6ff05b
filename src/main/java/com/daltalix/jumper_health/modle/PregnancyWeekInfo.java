/*
 * Holds per-week pregnancy facts as text, keyed by a week number, along with an image URL.
 */
package com.daltalix.jumper_health.modle;

public class PregnancyWeekInfo {
	public int week;
	public String bothNeck;
	public String fetalWeight;
	public String fetalHeight;
	public String weekDescription;
	public String imageUrl;
}
