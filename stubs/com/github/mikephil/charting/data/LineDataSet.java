// Stand-in for MPAndroidChart's LineDataSet: one line, straight or cubic, with optional circles and fill.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends BarLineScatterCandleBubbleDataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth;
    private boolean mDrawCircles = true;
    private float mCircleRadius = 4f;
    private boolean mDrawFilled = false;
    private Drawable mFillDrawable;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;

    /** lineWidth: the line's stroke width in dp (this constructor is not in upstream MPAndroidChart). */
    public LineDataSet(List<Entry> values, String label, float lineWidth) {
        super(values, label);
        mLineWidth = lineWidth;
    }

    public void setMode(Mode mode) { mMode = mode; }
    @Override
    public Mode getMode() { return mMode; }
    @Override
    public float getLineWidth() { return mLineWidth; }
    @Override
    public float getCubicIntensity() { return 0.2f; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    @Override
    public float getCircleRadius() { return mCircleRadius; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    @Override
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    /** Drawn clipped to the area under the line when filling is on. */
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    @Override
    public Drawable getFillDrawable() { return mFillDrawable; }

    /** Used (with alpha 85) when no fill drawable is set. */
    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    @Override
    public int getFillColor() { return mFillColor; }
    @Override
    public int getFillAlpha() { return mFillAlpha; }
}
