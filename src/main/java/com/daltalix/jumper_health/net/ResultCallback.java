/*
 * A two-method callback that receives either a result or an error text, each tagged with the
 * request's method name.
 */
package com.daltalix.jumper_health.net;

public interface ResultCallback<T> {
	public void onResult(String method, T result);
	public void onError(String method, String err);
}
