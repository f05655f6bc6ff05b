package com.daltalix.jumper_health.modle;

import java.util.List;

/**
 * 胎心Info
 *
 */
public class UpFhrInfo {

	/**
	 * data : [{"id":1002692}]
	 * msg : 0
	 * msgbox : Success
	 */

	public int msg;
	public String msgbox;
	public List<Data> data;
	/**
	 * Non-static inner class, so creating a Data needs an enclosing UpFhrInfo.
	 */
	public class Data {
		public long id;
	}

}
