/*
 * Records raw bytes to a WAV file. start writes a placeholder header, write appends audio after
 * it, and stop closes the file and rewrites the header with the byte count gathered. Calls must
 * come in that order: start, then any writes, then stop.
 */
package com.daltalix.wav;

import android.util.Log;

import com.daltalix.playback.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavRecorder {
	private WavHeader header = null;
	File   file;
	
	private FileOutputStream output;
	private int dataSize;

	public WavRecorder() {
		// Called only for its side effect of creating the data directory.
		Utils.getDataDir();
		
		file= null;
		output = null;
		dataSize = 0;
		String.valueOf(System.currentTimeMillis());
	}

	public void stop() 
	{
		try {
			if (output != null) {
				output.close();
				output = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Log.e("@@@@@@@@@", header+"就问你这是什么情况"+dataSize);
		if (header == null) {
			return;
		}
		// header is cleared after being written, so a second stop rewrites nothing.
		header.setDataLength(dataSize);
		header.writeTo(file);
		header = null;
	}
	
	public void start(String name) 
	{
		dataSize = 0;
		try {
			file = new File(name+".wav");
			file.delete();
			// Append mode puts every later write after the 44-byte header that is written next.
			output = new FileOutputStream(file, true);
				
			header = new WavHeader();
			header.writeTo(file);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	public void write(byte[] buffer) 
	{
		// Writes made before start or after stop are dropped.
		if(output!=null)
		{
			try {
				output.write(buffer);
				output.flush();
				dataSize+=buffer.length;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
}
