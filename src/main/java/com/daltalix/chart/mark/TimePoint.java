/*
 * A time position given as whole minutes plus seconds, which timeToX uses.
 */
package com.daltalix.chart.mark;

public interface TimePoint {

    int getMinutes();
    int getSeconds();
}
