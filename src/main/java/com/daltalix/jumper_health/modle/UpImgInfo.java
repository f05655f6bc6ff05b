/*
 * Wraps a response with a status code, a message text and a list of image URLs.
 */
package com.daltalix.jumper_health.modle;

import java.util.List;

/**
 * 图片
 */
public class UpImgInfo {
	/**
	 * msg : 0
	 * msgbox : Success
	 */

	public int msg;
	public String msgbox;
	public List<Data> data;

	public class Data {

		public String url;

	}
}
