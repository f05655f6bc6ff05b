/*
 * Implements a device protocol whose frames start with bytes FE A0. It supplies fixed start and
 * stop commands, recognizes header, acknowledgement and end bytes, and unpacks the payload of a
 * checksum-valid frame into an FhrData reading. Model support depends on the model and mode given
 * to setModel.
 */
package com.daltalix.protocol2;

import com.daltalix.adpcm.Adpcm;
import com.daltalix.fhr.FhrData;
import com.daltalix.fhr.FhrReading;
import com.daltalix.fhr.RawFrame;
import com.daltalix.playback.Logger;
import com.daltalix.util.HexUtils;

public class Jpd300dProtocol implements DeviceProtocol {
	public  static final byte[] header = { (byte) 0xFE, (byte) 0xA0 };
 
	private String model;
	/**
	 * The two commands differ only in their seventh byte (01 starts, 02 stops); the getters return
	 * these arrays themselves.
	 */
	byte[] startCommand=new byte[]{(byte) 0xFE,(byte) 0xA0,0x07,0x02,0x00,0x07,0x01,0x00};
	byte[] stopCommand=new byte[]{(byte) 0xFE,(byte) 0xA0,0x07,0x02,0x00,0x07,0x02,0x00};
	@Override
	public boolean isAckByte(byte b) {
		return b == (byte) 0x05;
	}
	 
	@Override
	public byte[] getStartCommand() {
		return startCommand;
	}
	 
	@Override
	public boolean isEndByte(byte b) {
		return b == (byte) 0x0A;
	}
	 
	@Override
	public byte[] getStopCommand() {
		return stopCommand;
	}

	public byte[] decodeAudio(byte[] data) {
		// The output buffer is always 200 bytes, whatever the input length.
		byte[] audioData = new byte[200];
		Adpcm.decode(data, audioData, 0, 1f);
		return audioData;
	}
	 
	@Override
	public boolean isFrameHeader(byte b1, byte b2) {
		return b1 == header[0] && b2 == header[1];
	}
 
 
	@Override
	public FhrReading parseFrame(RawFrame rawFrame) {
		byte[] packet = rawFrame.payload;
		// 只处理校验和有效的帧
		if (!rawFrame.isChecksumValid()) {
			return null;
		}
		FhrData fhrData = new FhrData();
		Logger.log("@@@@@@@@@@@@@宫缩11:" + HexUtils.toHex(packet));
		fhrData.fhr1 = packet[3] & 0xFF;
		fhrData.toco = packet[4];
		fhrData.fm = (byte) ((packet[5] & 0x40) != 0 ? 1 : 0);
		// Byte 6 packs power in its low 3 bits and version in its high 5; 0x2B gives power 3,
		// version 5.
		fhrData.devicePower = (byte) ((packet[6]&0x07));
		fhrData.hardVersionCode = (byte)((packet[6]&0xF8)>>3);
		// Byte 7 holds four flag bits, each mapped to 0 or 1, and volume 0 to 15 in the low
		// nibble; 0xC7 gives volumeControl 1, tocoPresent 1, volume 7.
		fhrData.volumeControl = (byte) ((packet[7] & 0x80) != 0 ? 1 : 0);
		fhrData.tocoPresent = (byte) ((packet[7] & 0x40) != 0 ? 1 : 0);
		fhrData.tocoToZeroSuccess = (byte) ((packet[7] & 0x20) != 0 ? 1 : 0);
		fhrData.wakeUpSuccess = (byte) ((packet[7] & 0x10) != 0 ? 1 : 0);
		fhrData.volume = (byte) (packet[7] & 0x0F);
		return fhrData;
	}
	private int mode=0;

	public void setModel(String model, int mode) {
		this.model = model;
		this.mode = mode;
	}
 
	// mode 0：仅非 JPD300D 型号支持；mode 1：全部支持；其它：不支持
	public boolean isModelSupported() {
		if (mode == 0) {
			// Needs setModel with a non-null model first.
			return !model.startsWith("JPD300D");
		}else   if (mode == 1) {
			return true;
		}
		// Any other mode rejects every model.
		return false;
	}

}
