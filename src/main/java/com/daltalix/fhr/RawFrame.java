/*
 * Holds one received frame as a fixed 107-byte payload plus a version that decides whether
 * checksum checking applies.
 */
package com.daltalix.fhr;

public class RawFrame {
	public int version=0;
	public byte[] payload;

	public RawFrame() {
		payload=new byte[107];
	}
	
	
	
	/**
	 * 校验和：第4字节到第9字节算术相加取末字节，与第10字节比较（仅 version 为 2 时校验）
	 */
	public boolean isChecksumValid() {
		if (version == 2) {
			int sum = 0;
			for (int index = 3; index <9; index++) {
				sum += payload[index] & 0xff;
			}
			byte chsum = (byte) (sum & 0xff);
			if (chsum == payload[9]) {
				return true;
			}
		}
		// Every version other than 2 reports invalid.
		return false;
	}

}
