/*
 * Holds one monitoring reading as display text (date, value, unit) together with its time stamp
 * and type, and sorts newest first in the same way as MonitorHistoryInfo.
 */
package com.daltalix.jumper_health.modle;

import android.util.Log;

import com.daltalix.jumper_health.api.AppTools;

public class MonitorRecordInfo implements Comparable<MonitorRecordInfo> {

	public MonitorRecordInfo(){
	}

	public String unit;//单位

	public String recordUnit;

	public long testTime;

	public int type;

	public int icon;

	public String date;//监测的时间

	public String value;//监测的结果


	public String porject;

	public static String getStringUnit(){
		String mUnit = AppTools.getInstance().getWeightUnit();
		Log.e("getStringUnit",mUnit);
		// Maps the two-character weight-unit code from AppTools to a label, e.g. "10" gives "lb".
		// Any unrecognised code falls back to "kg", the same result as "00", and the raw code is
		// logged on every call.
		if ("00".equals(mUnit)) {
			return "kg";
		}else if("10".equals(mUnit)){
			return "lb";
		}else if("01".equals(mUnit)){
			return "斤";
		}else if("11".equals(mUnit)){
			return "st";
		}
		return "kg";
	}
	
	@Override
	public int compareTo(MonitorRecordInfo another) {
		long l = testTime-another.testTime;
		if (l>0) {
			return -1;
		}else if (l==0) {
			return 0;
		}else {
			return 1;
		}
	}
	
}
