/*
 * Wraps a response whose data field carries a list of TempertureInfo records.
 */
package com.daltalix.jumper_health.modle;

import java.util.List;

public class UpTempInfo {


	/**
	 * msg : 0
	 * msgbox : Success
	 */

	public int msg;
	public String msgbox;
	public List<TempertureInfo> data;


}
