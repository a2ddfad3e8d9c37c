// Stand-in for MPAndroidChart's BarLineChartBase: charts on X/Y axes (grid, labels, limit lines, tap on nearest x).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.List;

/** All data sets are drawn against the left axis range; the right axis shows the same range. */
public abstract class BarLineChartBase<T extends ChartData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected boolean mDrawGridBackground = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mDrawBorders = false;
    protected int mMaxVisibleCount = 100;
    private final Path mLinePath = new Path();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinOffset = 15f;
    }

    /** Draws the entries (and the highlighted one) of every data set. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the value texts of the data sets that have them on. */
    protected abstract void drawValues(Canvas canvas);

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    /** Zoom and drag settings are ignored (see Chart). */
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setScaleXEnabled(boolean enabled) { }
    public void setScaleYEnabled(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    /** Value texts are drawn only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }
    protected boolean isDrawingValuesAllowed() { return mData.getEntryCount() < mMaxVisibleCount; }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** Pixel x of an x value. */
    protected float px(float x) {
        return mContentRect.left + (x - mXAxis.getAxisMinimum()) / mXAxis.getAxisRange() * mContentRect.width();
    }

    /** Pixel y of a y value. */
    protected float py(float y) {
        return mContentRect.bottom - (y - mAxisLeft.getAxisMinimum()) / mAxisLeft.getAxisRange() * mContentRect.height();
    }

    private void setLabelPaint(AxisBase axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
    }

    private float textHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float maxLabelWidth(AxisBase axis) {
        setLabelPaint(axis);
        float w = 0f;
        for (String s : axis.getFormattedLabels()) {
            w = Math.max(w, mTextPaint.measureText(s));
        }
        return w;
    }

    /** {width, height} of the X labels' box after rotation. */
    private float[] xLabelSize() {
        float w = maxLabelWidth(mXAxis);
        float h = textHeight();
        double a = Math.toRadians(mXAxis.getLabelRotationAngle());
        float cos = (float) Math.abs(Math.cos(a));
        float sin = (float) Math.abs(Math.sin(a));
        return new float[]{w * cos + h * sin, w * sin + h * cos};
    }

    @Override
    protected void addAxisOffsets(float[] o) {
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            o[0] += maxLabelWidth(mAxisLeft) + dp(mAxisLeft.getXOffset()) * 2f;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            o[2] += maxLabelWidth(mAxisRight) + dp(mAxisRight.getXOffset()) * 2f;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            o[mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 3 : 1] += xLabelSize()[1] + dp(mXAxis.getYOffset());
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mPaint.setPathEffect(null);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContentRect, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawRect(mContentRect, mPaint);
        }
        // Limit lines are drawn here, before the data, so bars cover them. MPAndroidChart draws
        // them over the data unless setDrawLimitLinesBehindData(true) is set.
        drawGridAndLimits(canvas, mXAxis, true);
        drawGridAndLimits(canvas, mAxisLeft, false);
        drawGridAndLimits(canvas, mAxisRight, false);
        int save = canvas.save();
        canvas.clipRect(mContentRect);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawValues(canvas);
        drawAxisLinesAndLabels(canvas);
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2) {
        mLinePath.reset();
        mLinePath.moveTo(x1, y1);
        mLinePath.lineTo(x2, y2);
        canvas.drawPath(mLinePath, mPaint);
    }

    private void drawGridAndLimits(Canvas canvas, AxisBase axis, boolean vertical) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
            mPaint.setPathEffect(axis.getGridDashPathEffect(dp(1f)));
            for (float v : axis.getEntries()) {
                if (vertical) {
                    line(canvas, px(v), mContentRect.top, px(v), mContentRect.bottom);
                } else {
                    line(canvas, mContentRect.left, py(v), mContentRect.right, py(v));
                }
            }
            mPaint.setPathEffect(null);
        }
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled() || l.getLimit() < axis.getAxisMinimum() || l.getLimit() > axis.getAxisMaximum()) {
                continue;
            }
            // Only the plain line is drawn. Any label text or dashed style set on the limit line
            // is not drawn by this stub, though MPAndroidChart draws both.
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            if (vertical) {
                line(canvas, px(l.getLimit()), mContentRect.top, px(l.getLimit()), mContentRect.bottom);
            } else {
                line(canvas, mContentRect.left, py(l.getLimit()), mContentRect.right, py(l.getLimit()));
            }
        }
    }

    private void drawAxisLinesAndLabels(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xLineY = bottom ? mContentRect.bottom : mContentRect.top;
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            axisLinePaint(mXAxis);
            canvas.drawLine(mContentRect.left, xLineY, mContentRect.right, xLineY, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float[] box = xLabelSize();
            setLabelPaint(mXAxis);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float offset = dp(mXAxis.getYOffset()) + box[1] / 2f;
            float cy = bottom ? xLineY + offset : xLineY - offset;
            float[] entries = mXAxis.getEntries();
            IAxisValueFormatter f = mXAxis.getValueFormatter();
            for (float v : entries) {
                float x = px(v);
                if (x < mContentRect.left - 1f || x > mContentRect.right + 1f) {
                    continue;
                }
                int save = canvas.save();
                canvas.translate(x, cy);
                canvas.rotate(mXAxis.getLabelRotationAngle());
                canvas.drawText(f.getFormattedValue(v, mXAxis), 0f, -(fm.ascent + fm.descent) / 2f, mTextPaint);
                canvas.restoreToCount(save);
            }
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
    }

    private void axisLinePaint(AxisBase axis) {
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = left ? mContentRect.left : mContentRect.right;
        if (axis.isDrawAxisLineEnabled()) {
            axisLinePaint(axis);
            canvas.drawLine(lineX, mContentRect.top, lineX, mContentRect.bottom, mPaint);
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        setLabelPaint(axis);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float x = left ? lineX - dp(axis.getXOffset()) : lineX + dp(axis.getXOffset());
        float[] entries = axis.getEntries();
        IAxisValueFormatter f = axis.getValueFormatter();
        for (float v : entries) {
            canvas.drawText(f.getFormattedValue(v, axis), x, py(v) - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    /** The entry with the nearest x on screen (then nearest y) among sets that allow highlighting. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Any tap picks the nearest entry however far away it is. MPAndroidChart ignores taps
        // beyond its maximum highlight distance, which is 500 dp by default.
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    /** Formatted value texts use each set's value text colour and size. */
    protected void setValuePaint(IBarLineScatterCandleBubbleDataSet<?> set) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }
}
