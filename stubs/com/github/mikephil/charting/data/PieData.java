// Stand-in for MPAndroidChart's PieData: one pie data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData<IPieDataSet> {

    public PieData(IPieDataSet dataSet) { super(new ArrayList<>(Collections.singletonList(dataSet))); }
    public IPieDataSet getDataSet() { return mDataSets.get(0); }

    /** Sum of the absolute slice values. */
    public float getYValueSum() {
        IPieDataSet set = getDataSet();
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    /** For a pie the highlight's x is the slice index. */
    @Override
    public Entry getEntryForHighlight(Highlight h) {
        int i = (int) h.getX();
        IPieDataSet set = getDataSet();
        // An out-of-range index gives null here, while MPAndroidChart's PieData passes the index
        // straight to the data set.
        return i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }
}
