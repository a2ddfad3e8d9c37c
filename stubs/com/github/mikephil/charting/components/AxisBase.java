// Stand-in for MPAndroidChart's AxisBase: axis range, label positions and texts, grid and limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    private DashPathEffect mGridDash;
    private float mDashLength;
    private float mDashSpace;
    private float mDashPhase;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mCustomAxisMin = false;
    protected float mCustomMin;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;
    private int mDecimals;

    /** Null goes back to plain numbers. */
    public void setValueFormatter(IAxisValueFormatter f) { mFormatter = f; }

    public IAxisValueFormatter getValueFormatter() {
        return mFormatter != null ? mFormatter : new DefaultValueFormatter(mDecimals);
    }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    /** About this many labels (2..25), at round intervals. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    /** force: exactly count labels, evenly spread from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    /** In dp. */
    public void setGridLineWidth(float width) { mGridLineWidth = width; }
    public float getGridLineWidth() { return mGridLineWidth; }
    public int getAxisLineColor() { return mAxisLineColor; }
    /** In dp. */
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public void addLimitLine(LimitLine line) { mLimitLines.add(line); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }

    /** Dashed grid lines: dash and gap lengths in dp, phase where the pattern starts. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mDashLength = lineLength;
        mDashSpace = spaceLength;
        mDashPhase = phase;
        mGridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** The dash effect scaled to pixels, or null for solid grid lines. */
    public DashPathEffect getGridDashPathEffect(float density) {
        // This stub multiplies dash and gap by density, so they count as dp, while the phase is
        // left unscaled; MPAndroidChart's AxisBase builds the effect from the raw values, so there
        // they count as pixels.
        return mGridDash == null ? null
                : new DashPathEffect(new float[]{mDashLength * density, mDashSpace * density}, mDashPhase);
    }

    /** Smallest step between labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mCustomMin = min;
    }

    /** Sets the range from the data's bounds (the chart calls this). */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mCustomMin : dataMin;
        float max = dataMax;
        // If the range is zero and a custom minimum is set, this stub keeps that minimum and only
        // raises the maximum by 1. MPAndroidChart widens the range on both sides in that case, so
        // the custom minimum also drops by 1. For example, with a custom minimum of 5 and a data
        // maximum of 5, this stub gives 5..6 and MPAndroidChart gives 4..6.
        if (max - min == 0f) {
            max += 1f;
            if (!mCustomAxisMin) {
                min -= 1f;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() { return mAxisMinimum; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public float getAxisRange() { return Math.abs(mAxisMaximum - mAxisMinimum); }

    /** The axis values that get a label and a grid line. */
    public float[] getEntries() {
        double min = mAxisMinimum;
        double range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            return new float[0];
        }
        double interval = Utils.roundToNextSignificant(range / mLabelCount);
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        double magnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        float[] entries;
        if (mForceLabels) {
            interval = range / (mLabelCount - 1);
            entries = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) {
                entries[i] = (float) (min + i * interval);
            }
        } else if (interval == 0) {
            entries = new float[0];
        } else {
            double first = Math.ceil(min / interval) * interval;
            double last = Math.nextUp(Math.floor(mAxisMaximum / interval) * interval);
            int n = 0;
            for (double f = first; f <= last; f += interval) {
                n++;
            }
            entries = new float[n];
            for (int i = 0; i < n; i++) {
                double f = first + i * interval;
                entries[i] = f == 0.0 ? 0f : (float) f;
            }
        }
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        return entries;
    }

    /** The label texts at getEntries(), through the value formatter. */
    public List<String> getFormattedLabels() {
        float[] entries = getEntries();
        IAxisValueFormatter f = getValueFormatter();
        List<String> labels = new ArrayList<>();
        for (float v : entries) {
            labels.add(f.getFormattedValue(v, this));
        }
        return labels;
    }
}
