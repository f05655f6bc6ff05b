// Stand-in for org.achartengine.ChartFactory (achartengine): builds the time chart view.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer, String format) {
        // Unlike achartengine, no check that dataset and renderer are non-null with matching
        // series counts.
        return new GraphicalView(context, dataset, renderer, format);
    }
}
