// Stand-in for MPAndroidChart's IMarker: what the chart draws at a highlighted entry.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Declares no getOffsetForDrawingAtPoint, which MPAndroidChart's IMarker requires of its
 * implementations.
 */
public interface IMarker {
    /** Where the marker's top-left sits relative to the highlighted point. */
    MPPointF getOffset();
    void refreshContent(Entry e, Highlight highlight);
    void draw(Canvas canvas, float posX, float posY);
}
