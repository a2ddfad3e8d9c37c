// Stand-in for MPAndroidChart's DataSet: the entry list of a data set and its x/y bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    protected final List<T> mValues;
    protected float mYMin;
    protected float mYMax;
    protected float mXMin;
    protected float mXMax;

    public DataSet(List<T> values, String label) {
        super(label);
        mValues = values == null ? new ArrayList<T>() : values;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        // Resets even when there are no entries, which leaves the sentinel bounds.
        // MPAndroidChart's DataSet returns early on an empty list and keeps the previous bounds.
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
        }
    }

    @Override
    public int getEntryCount() { return mValues.size(); }
    @Override
    public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override
    public float getYMin() { return mYMin; }
    @Override
    public float getYMax() { return mYMax; }
    @Override
    public float getXMin() { return mXMin; }
    @Override
    public float getXMax() { return mXMax; }
}
