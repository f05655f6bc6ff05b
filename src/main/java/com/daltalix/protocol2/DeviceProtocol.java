/*
 * Per-device protocol contract: recognising frame headers, acknowledgement and end bytes,
 * supplying start and stop commands, decoding audio, and parsing raw frames into readings.
 */
package com.daltalix.protocol2;

import com.daltalix.fhr.FhrReading;
import com.daltalix.fhr.RawFrame;

public interface DeviceProtocol {

	public boolean isAckByte(byte b);

	public byte[] getStartCommand();

	public boolean isEndByte(byte b);

	public byte[] getStopCommand();

	public byte[] decodeAudio(byte[] audioData);

	public boolean isFrameHeader(byte b1, byte b2);

	public FhrReading parseFrame(RawFrame rawFrame);

}
