/*
 * A callback that receives a scroll distance as whole pixels.
 */
package com.daltalix.chart.ruler;

public interface ScrollListener {
    void onScrolled(int distance);
}
