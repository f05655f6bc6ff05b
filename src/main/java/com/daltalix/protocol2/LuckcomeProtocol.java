/*
 * Handles frames headed 55 AA. It builds nine-byte commands that end in an additive checksum,
 * treats 0x08 and 0x09 as acknowledgements and 0x01 and 0x03 as end bytes, and parses frames into
 * FhrSimpleData without verifying them.
 */
package com.daltalix.protocol2;

import com.daltalix.fhr.FhrReading;
import com.daltalix.fhr.FhrSimpleData;
import com.daltalix.fhr.RawFrame;
import com.luckcome.lmtpdecorder.help.ADPCM;

public class LuckcomeProtocol implements DeviceProtocol {
	public static final byte[] header = { (byte) 0x55, (byte) 0xAA };

	private byte computeChecksum(byte[] packet) {
		int startIndex = 3;
		int endIndex = packet.length - 1; // 跳过前三字节和最后的校验字节
		int result = 0;
		for (int index = startIndex; index < endIndex; ++index) {
			result += (packet[index] & 0xFF);
		}
		return  (byte) (result & 0xFF);
	}
	private byte[] buildCommand(int t) {
		byte[]command=new byte[9];
		// Any t outside 0..3 falls back to 0.
		if (t > 3 || t < 0) {
			t = 0;
		}
		command[0] = (byte) 0x55;
		command[1] = (byte) 0xAA;
		command[2] = (byte) 0x0A;
		command[3] = (byte) 0xFF;
		command[4] = (byte) t;
		command[5] = (byte) 0x01;
		command[6] = (byte) 0xFF;
		command[7] = (byte) 0xFF;
		// For t = 1 the sum is 0xFF + 0x01 + 0x01 + 0xFF + 0xFF = 767, whose low byte 0xFF is
		// stored here.
		command[8] = (byte) computeChecksum(command);
		return command;
	}
	
	@Override
	public boolean isAckByte(byte b) {
		return b == (byte) 0x08 || b == (byte) 0x09;
	}

	@Override
	public byte[] getStartCommand() {
		return buildCommand(1);
	}

	@Override
	public boolean isEndByte(byte b) {
		return b == (byte) 0x01 || b == (byte) 0x03;
	}

	@Override
	public byte[] getStopCommand() {
		// Returns an empty array rather than null.
		return new byte[0];
	}

	@Override
	public byte[] decodeAudio(byte[] adpcmData) {
		byte[] pcmData = new byte[200];
		// Decodes 100 ADPCM bytes from offset 3 and passes bytes 104–106 to the decoder, so the
		// input needs at least 107 bytes, which matches RawFrame's payload.
		ADPCM.decodeAdpcm(pcmData,0,adpcmData,3,100,adpcmData[104],adpcmData[105],adpcmData[106]);

		return pcmData;
	}

	@Override
	public boolean isFrameHeader(byte b1, byte b2) {
		return b1 == header[0] && b2 == header[1];
	}

	@Override
	public FhrReading parseFrame(RawFrame rawFrame) {
		byte[] packet = rawFrame.payload;

		FhrSimpleData fhrData = new FhrSimpleData();
		// The reading carries only fhr1 and toco, with toco taken from byte 5 rather than byte 4
		// as in the FE A0 protocols.
		fhrData.fhr1 = packet[3] & 0xFF;
		byte  batteryLevel=packet[4];
		fhrData.toco = packet[5];
		byte humanMovementLevel=packet[6];
		byte heartRateQuality=packet[7];
		int YukuangQuality=(int)packet[7]*64;
		byte status=packet[8];
		boolean isAFMSupported=(status & 0x10)!=0 ;
		boolean isPlaying=(status & 0x20)!=0 ;
		boolean isCollecting=(status & 0x40)!=0 ;
		boolean isPrinting=(status & 0x80)!=0 ;
		return fhrData;
	}
}
