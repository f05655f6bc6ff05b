// Stand-in for org.achartengine.GraphicalView (achartengine) showing a time chart: draws the margins,
// axes, date/value labels, the X grid and each series as a line with its points; drags pan the
// axes the renderer allows.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final SimpleDateFormat dateFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, right, bottom;
    private float lastX, lastY;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = new SimpleDateFormat(format);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = renderer.getLabelsTextSize();
        // Plot margins come from the label size here, not from the renderer's margins as in
        // achartengine.
        left = textSize * 4;
        top = textSize;
        right = getWidth() - textSize * 2;
        bottom = getHeight() - textSize * 2.5f;
        // The renderer's bounds are used as they stand; achartengine fills unset bounds from the
        // series data.
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), top, paint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, getWidth(), bottom, paint);

        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        int xLabels = renderer.getXLabels();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; xLabels > 0 && i <= xLabels; i++) {
            // Labels sit at even divisions of the range, while achartengine picks rounded label
            // values and date steps.
            double value = xMin + i * (xMax - xMin) / xLabels;
            float x = toScreenX(value, xMin, xMax);
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(renderer.getAxesColor());
            canvas.drawText(dateFormat.format(new Date((long) value)), x, bottom + textSize * 1.5f, paint);
        }
        int yLabels = renderer.getYLabels();
        paint.setTextAlign(Paint.Align.RIGHT);
        // No horizontal grid lines are drawn here, even where achartengine would draw them for the
        // Y grid setting.
        for (int i = 0; yLabels > 0 && i <= yLabels; i++) {
            double value = yMin + i * (yMax - yMin) / yLabels;
            canvas.drawText(String.valueOf(Math.round(value)), left - textSize / 2, toScreenY(value, yMin, yMax) + textSize / 3, paint);
        }
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < dataset.getSeriesCount() && renderer.getSeriesRendererCount() > 0; s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1));
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toScreenX(series.getX(i), xMin, xMax);
                float y = toScreenY(series.getY(i), yMin, yMax);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                // Every point is drawn here, while achartengine draws points only for a series
                // renderer whose point style asks for them.
                canvas.drawPoint(x, y, paint);
            }
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pan limits and pinch zoom from achartengine are not applied here.
                if (renderer.isPanXEnabled() && right > left) {
                    double shift = (lastX - event.getX()) * (renderer.getXAxisMax() - renderer.getXAxisMin()) / (right - left);
                    renderer.setXAxisMin(renderer.getXAxisMin() + shift);
                    renderer.setXAxisMax(renderer.getXAxisMax() + shift);
                }
                if (renderer.isPanYEnabled() && bottom > top) {
                    double shift = (event.getY() - lastY) * (renderer.getYAxisMax() - renderer.getYAxisMin()) / (bottom - top);
                    renderer.setYAxisMin(renderer.getYAxisMin() + shift);
                    renderer.setYAxisMax(renderer.getYAxisMax() + shift);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float toScreenX(double value, double min, double max) {
        return (float) (left + (value - min) * (right - left) / (max - min));
    }

    private float toScreenY(double value, double min, double max) {
        return (float) (bottom - (value - min) * (bottom - top) / (max - min));
    }
}
