/*
 * Pairs an id with a PDF path string and a PNG path string.
 */
package com.daltalix.jumper_health.modle;

public class PdfPathInfo {
	public long id;
	public String pdfPath;
	public String pngPath;
}
