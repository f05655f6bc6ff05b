package com.daltalix.fetalheart;

/**
 * 实时数据回调
 *
 */
public interface DataCallback {
	/**
	 * 接收到数据
	 * @param data 原始数据
	 */
	void onDataReceived(byte[] data);
}
