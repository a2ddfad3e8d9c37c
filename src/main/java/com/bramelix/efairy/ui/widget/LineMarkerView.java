/*
 * Shows a chart point's value when that point is highlighted. On each highlight, refreshContent
 * writes the entry's y value, formatted by DecimalUtils.formatNum2, into tv_content. getOffset
 * then places the box centred above the point.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.utils.DecimalUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 折线图点选时的提示框：显示所选点的数值，居中显示在点的上方
 */
public class LineMarkerView extends MarkerView {

    private final TextView tvContent;

    public LineMarkerView(Context context, @LayoutRes int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before super.refreshContent because MarkerView measures and lays itself
        // out there, so the box is sized to the new value.
        tvContent.setText(DecimalUtils.formatNum2(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The offset is applied to the highlighted point. For a 60×30 box at point (200, 100), the
        // box is drawn from (170, 70), ending just above the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
