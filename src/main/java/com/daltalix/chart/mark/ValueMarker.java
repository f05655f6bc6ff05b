/*
 * A timed point that also carries a value, which sets its height, and a type, which sets its
 * orientation.
 */
package com.daltalix.chart.mark;

public interface ValueMarker extends TimePoint {

    int getValue();
    int getType();
}
