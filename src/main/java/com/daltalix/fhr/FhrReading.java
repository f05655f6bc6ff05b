/*
 * Common contract for heart-rate and toco readings, which must also be cloneable.
 */
package com.daltalix.fhr;

public interface FhrReading  extends Cloneable {
	boolean isWakeUpSuccess();

	void clear();

	Object clone();

	boolean isTocoToZeroSuccess();

	int getToco();

	int getFhr1();

}
