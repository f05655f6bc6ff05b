/*
 * Holds a single URL string, with no behaviour beyond the public field.
 */
package com.daltalix.jumper_health.modle;

public class UrlAddressInfo {

	public String url;


}
