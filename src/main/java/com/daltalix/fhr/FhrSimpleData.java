/*
 * Minimal reading that holds only heart rate, toco and BLE fields, and whose wake-up and zeroing
 * checks always report success.
 */
package com.daltalix.fhr;

public class FhrSimpleData implements FhrReading {
	public Integer bleSignValue;
	public boolean bleFlag;
	public int fhr1 = 0;
	public byte toco = 0;

	public FhrSimpleData() {
	}

	public boolean isWakeUpSuccess() {
		return true;
	}

	public FhrSimpleData clone() {
		FhrSimpleData o = null;
		try {
			o = (FhrSimpleData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// On failure this same instance is returned, not a copy.
			o = this;
		}
		return o;
	}

	public void clear() {
		fhr1 = 0;
		// Unlike FhrData, clearing sets toco to 10 rather than 0.
		toco = 10;

	}

	public boolean isTocoToZeroSuccess() {
		return true;
	}

	public int getToco() {
		return toco;
	}

	public int getFhr1() {
		return fhr1;
	}

}
