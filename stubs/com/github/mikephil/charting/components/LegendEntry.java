// Stand-in for MPAndroidChart's LegendEntry: one legend item, a label and its form colour.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;

    public LegendEntry() {
    }
}
