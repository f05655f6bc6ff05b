// Stand-in for org.achartengine.chart.PointStyle (achartengine): how the points of a series are marked.
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
