// Stand-in for org.achartengine.model.XYMultipleSeriesDataset (achartengine): the series one chart draws.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<TimeSeries> series = new ArrayList<TimeSeries>();

    /**
     * Takes only TimeSeries; achartengine accepts any XYSeries.
     */
    public synchronized void addSeries(TimeSeries timeSeries) {
        series.add(timeSeries);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized TimeSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
