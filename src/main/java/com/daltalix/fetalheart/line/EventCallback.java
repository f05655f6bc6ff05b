/*
 * Parameterless notification; onEvent carries no data.
 */
package com.daltalix.fetalheart.line;

public interface EventCallback {
    void onEvent();
}
