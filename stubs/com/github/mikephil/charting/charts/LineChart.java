// Stand-in for MPAndroidChart's LineChart: one straight or cubic line per data set, optional fill and circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Pixel points {x0, y0, x1, y1, ...} of a set, y scaled by the animation phase. */
    private float[] points(ILineDataSet set) {
        float[] p = new float[set.getEntryCount() * 2];
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            p[2 * j] = px(e.getX());
            p[2 * j + 1] = py(e.getY() * mPhaseY);
        }
        return p;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] p = points(set);
            Path path = new Path();
            path.moveTo(p[0], p[1]);
            float c = set.getCubicIntensity();
            for (int j = 1; j < n; j++) {
                // Only CUBIC_BEZIER curves in this stub, and every other mode gives straight
                // segments; in MPAndroidChart, STEPPED draws steps and HORIZONTAL_BEZIER draws
                // horizontal-tangent curves.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int prev = j - 1;
                    int prevPrev = Math.max(j - 2, 0);
                    int next = Math.min(j + 1, n - 1);
                    path.cubicTo(p[2 * prev] + (p[2 * j] - p[2 * prevPrev]) * c,
                            p[2 * prev + 1] + (p[2 * j + 1] - p[2 * prevPrev + 1]) * c,
                            p[2 * j] - (p[2 * next] - p[2 * prev]) * c,
                            p[2 * j + 1] - (p[2 * next + 1] - p[2 * prev + 1]) * c,
                            p[2 * j], p[2 * j + 1]);
                } else {
                    path.lineTo(p[2 * j], p[2 * j + 1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                drawFill(canvas, set, path, p[0], p[2 * n - 2]);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < n; j++) {
                    mPaint.setColor(set.getColor(j));
                    // The circles are plain filled discs in this stub; MPAndroidChart's LineChart
                    // also draws an inner hole in the set's circle hole colour by default.
                    canvas.drawCircle(p[2 * j], p[2 * j + 1], dp(set.getCircleRadius()), mPaint);
                }
            }
        }
        drawHighlight(canvas);
    }

    /** Fills between the line and y = 0 (or the nearer axis end) with the set's drawable or colour. */
    private void drawFill(Canvas canvas, ILineDataSet set, Path line, float firstX, float lastX) {
        float base = py(Math.max(mAxisLeft.getAxisMinimum(), Math.min(0f, mAxisLeft.getAxisMaximum())));
        Path fill = new Path(line);
        fill.lineTo(lastX, base);
        fill.lineTo(firstX, base);
        fill.close();
        Drawable d = set.getFillDrawable();
        if (d != null) {
            int save = canvas.save();
            canvas.clipPath(fill);
            d.setBounds((int) mContentRect.left, (int) mContentRect.top, (int) mContentRect.right, (int) mContentRect.bottom);
            d.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
        }
    }

    /** Cross lines through the highlighted entry, in its set's highlight colour. */
    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry e = mData.getEntryForHighlight(mHighlight);
        if (set == null || e == null) {
            return;
        }
        float x = px(e.getX());
        float y = py(e.getY() * mPhaseY);
        mHighlight.setDraw(x, y);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(set.getHighLightColor());
        canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mPaint);
        canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mPaint);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        if (!isDrawingValuesAllowed()) {
            return;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            setValuePaint(set);
            IValueFormatter f = valueFormatter(set);
            float[] p = points(set);
            float lift = dp(set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : 3f);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (mContentRect.contains(p[2 * j], p[2 * j + 1])) {
                    canvas.drawText(f.getFormattedValue(e.getY(), e, i), p[2 * j], p[2 * j + 1] - lift, mTextPaint);
                }
            }
        }
    }
}
