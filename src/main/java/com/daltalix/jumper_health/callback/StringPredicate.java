/*
 * Single-method test that answers true or false for one string.
 */
package com.daltalix.jumper_health.callback;

public interface StringPredicate {
    boolean test(String value);
}
