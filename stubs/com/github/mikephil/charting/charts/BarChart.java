// Stand-in for MPAndroidChart's BarChart: one bar per entry from 0 to its y, colours cycling.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private final RectF mBar = new RectF();

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    /** Shadow: the full chart height behind each bar, in the set's shadow colour. */
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    /** Value texts above the bar tops (else just inside them). */
    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    /** The X range is widened by half a bar on each side so the outer bars show whole. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        // This stub always widens the range by half a bar. MPAndroidChart does so only after
        // setFitBars(true) and otherwise uses the bare data range.
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
    }

    private void barRect(BarEntry e) {
        float half = mData.getBarWidth() / 2f;
        float y = e.getY() * mPhaseY;
        mBar.set(px(e.getX() - half), py(Math.max(y, 0f)), px(e.getX() + half), py(Math.min(y, 0f)));
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                barRect(e);
                if (mDrawBarShadow) {
                    mPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(mBar.left, mContentRect.top, mBar.right, mContentRect.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(mBar, mPaint);
                if (mHighlight != null && mHighlight.getDataSetIndex() == i && mHighlight.getX() == e.getX()) {
                    mHighlight.setDraw(mBar.centerX(), mBar.top);
                    mPaint.setColor(set.getHighLightColor());
                    // The alpha is fixed at 120 here, whereas MPAndroidChart takes the data set's
                    // highlight alpha, which is also 120 by default.
                    mPaint.setAlpha(120);
                    canvas.drawRect(mBar, mPaint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        if (!isDrawingValuesAllowed()) {
            return;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            setValuePaint(set);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            IValueFormatter f = valueFormatter(set);
            float gap = dp(4.5f);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                barRect(e);
                boolean up = e.getY() >= 0;
                float edge = up ? mBar.top : mBar.bottom;
                float y = mDrawValueAboveBar == up ? edge - gap - fm.descent : edge + gap - fm.ascent;
                canvas.drawText(f.getFormattedValue(e.getY(), e, i), mBar.centerX(), y, mTextPaint);
            }
        }
    }
}
