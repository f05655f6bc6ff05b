/*
 * A single no-argument callback for notifying that a chart changed.
 */
package com.daltalix.chart;

public interface ChartListener {
    public void onChartChanged();
}
