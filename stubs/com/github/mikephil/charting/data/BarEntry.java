// Stand-in for MPAndroidChart's BarEntry: one bar at x with height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    /** data is not kept: nothing reads it back. */
    public BarEntry(float x, float y, Object data) { super(x, y); }
}
