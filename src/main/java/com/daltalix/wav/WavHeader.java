/*
 * Builds the 44-byte header of a WAV file and writes it over the start of a given file. The RIFF
 * and data sizes it writes come from setDataLength.
 */
package com.daltalix.wav;

import com.daltalix.playback.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavHeader {
	public static final byte[] RIFF_ID = {'R', 'I', 'F', 'F'};
	public static final byte[] WAVE_ID = {'W', 'A', 'V', 'E'};
	public static final byte[] FMT_ID = {'f', 'm', 't', ' '};
	public static final byte[] DATA_ID = {'d', 'a', 't', 'a'};
	public int chunkSize;
	public int dataLength;
 
	public void setDataLength(int v) {
		// The 36 counts the header bytes that follow the RIFF size field: the WAVE tag, the
		// 24-byte fmt chunk, and the data tag and size. For example, 8000 data bytes gives a
		// chunkSize of 8036.
		this.chunkSize = v + 36;
		this.dataLength = v;
	}
	
	// Writes a PCM header: mono, 4000 Hz, 8 bits per sample, little-endian fields.
	public void writeTo(File file)
	{
		try {
			RandomAccessFile f = new RandomAccessFile(file, "rw");
			// Writing from offset 0 replaces only the first 44 bytes, so any audio after them is
			// kept.
			f.seek(0);
			f.write(RIFF_ID);
			// RandomAccessFile writes big-endian, so each number is byte-swapped to end up in the
			// little-endian order WAV needs.
			f.writeInt(Utils.swapInt(chunkSize));
			f.write(WAVE_ID);
			f.write(FMT_ID);
			f.writeInt(Utils.swapInt(16));
			f.writeShort(Utils.swapShort((short)1));
			f.writeShort(Utils.swapShort((short)1));
			f.writeInt(Utils.swapInt(4000));
			// The byte rate equals the sample rate because each sample is one byte on one channel.
			f.writeInt(Utils.swapInt(4000));
			f.writeShort(Utils.swapShort((short)1));
			f.writeShort(Utils.swapShort((short)8));
			f.write(DATA_ID);
			f.writeInt(Utils.swapInt(dataLength));
			f.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
 
}
