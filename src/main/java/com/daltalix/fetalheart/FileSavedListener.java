/*
 * Receives the absolute path of a recording file once it is saved.
 */
package com.daltalix.fetalheart;

public interface FileSavedListener {
	void onFileSaved(String path);
}
