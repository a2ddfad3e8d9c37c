// Stand-in for MPAndroidChart's Legend: the entries (custom or from the data sets) and their placement.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, LINE
    }

    /** Upstream's older placement setting; ABOVE_CHART_RIGHT = top, right, horizontal, outside. */
    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    public enum LegendHorizontalAlignment {
        LEFT, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    private List<LegendEntry> mCustom;
    private final List<LegendEntry> mComputed = new ArrayList<>();
    private LegendForm mForm = LegendForm.SQUARE;
    private LegendHorizontalAlignment mHorizontal = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVertical = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside = false;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    /**
     * Stays 3 dp here, while MPAndroidChart's Legend constructor converts this offset (and the
     * text size and x offset) to pixels.
     */
    public Legend() { mYOffset = 3f; }
    /** These entries are shown instead of the ones built from the data sets (null goes back to those). */
    public void setCustom(List<LegendEntry> entries) { mCustom = entries == null ? null : new ArrayList<>(entries); }

    /** Builds the entries from the data: one per pie slice, else one per colour of each data set. */
    public void computeEntries(ChartData<?> data) {
        mComputed.clear();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (set instanceof IPieDataSet) {
                // Every slice gets an entry here, with colours cycling. MPAndroidChart's legend
                // renderer stops at the colour count, so 3 colours and 5 slices give 3 entries. It
                // then adds the data set label with form NONE when that label is not null; this
                // stub adds no such entry.
                for (int j = 0; j < n; j++) {
                    add(((PieEntry) set.getEntryForIndex(j)).getLabel(), set.getColor(j));
                }
                continue;
            }
            int colors = set.getColors().size();
            for (int j = 0; j < colors && j < n; j++) {
                boolean last = j == colors - 1 || j == n - 1;
                add(last ? set.getLabel() : null, set.getColor(j));
            }
        }
    }

    private void add(String label, int color) {
        LegendEntry e = new LegendEntry();
        e.label = label;
        e.formColor = color;
        mComputed.add(e);
    }

    /** The entries drawn: the custom ones if set, else those computed from the data. */
    public LegendEntry[] getEntries() {
        List<LegendEntry> list = mCustom != null ? mCustom : mComputed;
        return list.toArray(new LegendEntry[0]);
    }

    public void setForm(LegendForm form) { mForm = form; }
    public LegendForm getForm() { return mForm; }

    public void setPosition(LegendPosition position) {
        mVertical = LegendVerticalAlignment.TOP;
        mHorizontal = LegendHorizontalAlignment.RIGHT;
        mOrientation = LegendOrientation.HORIZONTAL;
        mDrawInside = false;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontal = value; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontal; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { mVertical = value; }
    public LegendVerticalAlignment getVerticalAlignment() { return mVertical; }
    public void setOrientation(LegendOrientation value) { mOrientation = value; }
    public LegendOrientation getOrientation() { return mOrientation; }
    /** Entries always run left to right. */
    public void setDirection(LegendDirection value) { }
    /** Inside: drawn over the chart area instead of taking room beside it. */
    public void setDrawInside(boolean value) { mDrawInside = value; }
    public boolean isDrawInsideEnabled() { return mDrawInside; }
    /** In dp, between entries in a row. */
    public void setXEntrySpace(float space) { mXEntrySpace = space; }
    public float getXEntrySpace() { return mXEntrySpace; }
    /** In dp, between entries in a column. */
    public void setYEntrySpace(float space) { mYEntrySpace = space; }
    public float getYEntrySpace() { return mYEntrySpace; }
    /** In dp. */
    public float getFormSize() { return 8f; }
    /** In dp. */
    public float getFormToTextSpace() { return 3f; }
}
