/*
 * Holds one dynamic blood pressure summary: when it was generated, its average value and its data
 * string.
 */
package com.daltalix.jumper_health.modle;

public class DownInfo {
	public long monitorTime;//动态血压生成时间
	public float averageValue;//平均数据值
	public String monitorDate; // 动态血压数据

	public DownInfo() {
		super();
	}
}
