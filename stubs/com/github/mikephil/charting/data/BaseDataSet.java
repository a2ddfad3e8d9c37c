// Stand-in for MPAndroidChart's BaseDataSet: label, colours and value-text styling of a data set.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {
    protected final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected boolean mDrawValues = true;
    protected boolean mHighlightEnabled = true;
    protected IValueFormatter mValueFormatter;
    protected int mValueTextColor = Color.BLACK;
    protected float mValueTextSize = 17f;

    public BaseDataSet(String label) {
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() { return mLabel; }

    /** A colour value (not a resource id); replaces all colours. */
    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    /** Colour values, used in turn for the entries. */
    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    /** Colour resource ids, resolved through the context. */
    public void setColors(int[] colorResIds, Context context) {
        mColors = new ArrayList<>();
        for (int id : colorResIds) {
            mColors.add(ContextCompat.getColor(context, id));
        }
    }

    @Override
    public int getColor() { return mColors.get(0); }
    @Override
    public int getColor(int index) { return mColors.get(index % mColors.size()); }
    @Override
    public List<Integer> getColors() { return mColors; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    @Override
    public boolean isHighlightEnabled() { return mHighlightEnabled; }
    /** Entries here carry no icons, so this has no effect. */
    public void setDrawIcons(boolean enabled) { }
    @Override
    public void setValueFormatter(IValueFormatter f) { mValueFormatter = f; }
    /**
     * Gives null while no formatter is set, while MPAndroidChart's BaseDataSet then returns its
     * default value formatter.
     */
    @Override
    public IValueFormatter getValueFormatter() { return mValueFormatter; }
    @Override
    public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override
    public int getValueTextColor() { return mValueTextColor; }
    @Override
    public void setValueTextSize(float size) { mValueTextSize = size; }
    @Override
    public float getValueTextSize() { return mValueTextSize; }
}
