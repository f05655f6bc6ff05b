package com.daltalix.fhr;

/**
 * Full reading decoded from one JPD-family frame. Each status flag is stored as 0 or 1.
 */
public class FhrData implements FhrReading {
	public Integer bleSignValue;
	public boolean bleFlag;
	public int fhr1 = 0;
	public byte toco = 0;
	public byte fm = 0;
	public byte afm = 0;
	public byte afmFlag = 0;
	public int hardVersionCode = 0;
	// DATA[6]: D2-D0 设备电量 D7-D3 硬件版本号
	public byte devicePower = 0;// 设备电量 0~7
	// DATA[7]: D7 表示是否带音量调节 0：不带音量调节 1：带音量调节
	// D6 表示是否带宫缩 0：不带 1：带
	// D5 表示宫缩归零是否成功 1：成功
	// D4 表示是否唤醒成功 1：成功
	// D3-D0 表示音量值 0~F
	public byte volumeControl = 0;// 是否带音量调节 0：不带音量调节 1：带音量调节
	public byte tocoPresent = 0;// 是否带宫缩 0：不带 1：带
	public byte tocoToZeroSuccess = 0;// 宫缩归零是否成功 1：成功
	public byte wakeUpSuccess = 0; // 是否唤醒成功 1：成功
	public byte volume = 0;

	public FhrData() {

	}

	public boolean isWakeUpSuccess() {
		return wakeUpSuccess == 1;
	}

	/**
	 * Resets only fhr1 and toco. All flag, version and volume fields keep their last decoded
	 * values.
	 */
	public void clear() {
		fhr1 = 0;
		toco = 0;

	}

	/**
	 * Field-by-field shallow copy. FhrReading extends Cloneable, so super.clone() does not throw
	 * here. The fallback would hand back this same instance.
	 */
	public Object clone() {
		FhrData o = null;
		try {
			o = (FhrData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			o = this;
		}
		return o;
	}

	public boolean isTocoToZeroSuccess() {
		return tocoToZeroSuccess == 1;
	}

	/**
	 * Widens the raw signed byte, so a stored 0xC8 reads as -56, not 200.
	 */
	public int getToco() {
		return toco;
	}

	public int getFhr1() {
		return fhr1;
	}

	public String toString() {
		return "FhrData{" + "fhrModel=" + fhrModel
				+ ", fhr1=" + fhr1 + ", toco=" + toco
				+ ", fm=" + fm + ", afm=" + afm
				+ ", afmFlag=" + afmFlag + ", hardVersionCode="
				+ hardVersionCode + ", devicePower=" + devicePower
				+ ", isHaveVolumeControl=" + volumeControl
				+ ", isHaveToco=" + tocoPresent
				+ ", isTocoToZeroSuccess=" + tocoToZeroSuccess
				+ ", isWakeUpSuccess=" + wakeUpSuccess + ", Volume="
				+ volume + ", bleSignValue=" + bleSignValue + ", isBle="
				+ bleFlag + "}";
	}

	public int fhrModel;

}
