/*
 * Pairs a command byte with its payload for CommandDown, with factories for heartbeat, wake-up and
 * weight-unit commands. Subclasses such as CClock fill mData themselves. getSum supplies the
 * payload part of the frame checksum.
 */
package com.daltalix.jumper_health.modle;

public class CommandDownData {
	private byte cmd;
	protected byte[] mData;

	/**
	 * Leaves cmd at 0 and mData null, so mData must be assigned before getDatas or getSum is used.
	 */
	public CommandDownData() {
	}

	public CommandDownData(byte cmd) {
		this.cmd = cmd;
		mData = new byte[0];
	}

	public CommandDownData(byte cmd, byte[] mData) {
		this.cmd = cmd;
		this.mData = mData;
	}

	/**
	 * 心跳包
	 */
	public static CommandDownData heartBeat() {
		return new CommandDownData(Command.CMD_HEART_BEAT);
	}

	/**
	 * 唤醒体重秤
	 */
	public static CommandDownData wakeUp() {
		return new CommandDownData(Command.CMD_WAKED);
	}

	public CommandDownData(boolean isKg) {
		this(Command.CMD_CHECK_UNIT);
		// Kilograms are sent as 0x01 and the other unit as 0x02; the initial 0x00 is always
		// overwritten.
		byte unit = 0x00;
		if (isKg) {
			unit = 0x01;
		} else {
			unit = 0x02;
		}
		mData = new byte[] { unit };
	}

	/**
	 * 设置体重单位
	 */
	public static CommandDownData setUnit(boolean isKg) {
		return new CommandDownData(isKg);
	}

	public byte getCmd() {
		return cmd;
	}

	public byte[] getDatas() {
		return mData;
	}

	public byte getSum() {
		// Byte addition wraps modulo 256; e.g. 0x80 + 0x90 leaves 0x10.
		byte sum = 0x00;
		for (byte b : mData) {
			sum += b;
		}
		return sum;
	}
}
