/*
 * Listener with a string-result call and a separate no-argument completion call.
 */
package com.daltalix.jumper_health.callback;

public interface TextCallback {

    void onResult(String value);

    void onDone();
}
