// Stand-in for org.achartengine.model.TimeSeries (achartengine): a titled series of (date, value) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {
    private final String title;
    private final List<Double> xs = new ArrayList<Double>();
    private final List<Double> ys = new ArrayList<Double>();

    public TimeSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Points keep insertion order here, unlike achartengine's XYSeries, which keeps them sorted by
     * x.
     */
    public synchronized void add(Date x, double y) {
        xs.add((double) x.getTime());
        ys.add(y);
    }

    public synchronized int getItemCount() {
        return xs.size();
    }

    public synchronized double getX(int index) {
        return xs.get(index);
    }

    public synchronized double getY(int index) {
        return ys.get(index);
    }
}
