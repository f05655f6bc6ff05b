/*
 * Wraps a response that pairs a status code and message with a list of OximeterInfo records in
 * data.
 */
package com.daltalix.jumper_health.modle;

import java.util.List;

public class UpOxyInfo {

	/**
	 * data : [{"anpr":0,"monitorDate":"12月5日","monitorEndTime":0,"monitorTime":0,"oxygen":0}]
	 * msg : 0
	 * msgbox : Success
	 */

	public int msg;
	public String msgbox;
	public List<OximeterInfo> data;
}
