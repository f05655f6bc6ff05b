/*
 * Plain holder for averaged pulse, oxygen and pi values as doubles, plus file, path and time
 * strings.
 */
package com.daltalix.jumper_health.modle;

public class OximeterRecord {

	public double averagePulse;
	public double averageOxygen;
	public double pi;

	public String oxygenFile;
	public String oxygenPath;
	public String pulseFile;
	public String pulsePath;
	public String time;
}
