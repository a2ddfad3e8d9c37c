// Stand-in for MPAndroidChart's MarkerView: a layout drawn by the chart at the highlighted entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

/**
 * Subclasses fill their views in refreshContent and then call super.refreshContent, which measures
 * and lays the marker out; they override getOffset to place it (default: top-left at the point).
 */
public class MarkerView extends RelativeLayout implements IMarker {
    private WeakReference<Chart<?>> mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureAndLayout();
    }

    public void setChartView(Chart<?> chart) { mChart = new WeakReference<Chart<?>>(chart); }
    public Chart<?> getChartView() { return mChart == null ? null : mChart.get(); }
    @Override
    public MPPointF getOffset() { return new MPPointF(0f, 0f); }

    /** getOffset(), moved so the marker stays inside the chart when drawn at (posX, posY). */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        float x = offset.x;
        float y = offset.y;
        Chart<?> chart = getChartView();
        if (posX + x < 0) {
            x = -posX;
        } else if (chart != null && posX + getWidth() + x > chart.getWidth()) {
            x = chart.getWidth() - posX - getWidth();
        }
        if (posY + y < 0) {
            y = -posY;
        } else if (chart != null && posY + getHeight() + y > chart.getHeight()) {
            y = chart.getHeight() - posY - getHeight();
        }
        // Returns a new point on every call, while MPAndroidChart's MarkerView reuses one instance
        // across calls.
        return new MPPointF(x, y);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) { measureAndLayout(); }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int save = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(save);
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
