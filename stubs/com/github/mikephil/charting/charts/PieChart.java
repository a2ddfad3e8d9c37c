// Stand-in for MPAndroidChart's PieChart: slices proportional to the values, with labels, value lines and an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean mUsePercentValues = false;
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private final RectF mOval = new RectF();

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    /** Values are shown as percent of the total (the formatter gets 0..100). */
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleColor(int color) { mHoleColor = color; }
    /** Percent of the pie radius. */
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    /** Percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    /** Entry labels: each slice's PieEntry label, drawn inside the slice. */
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }
    /** In dp. */
    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = size; }

    private boolean valuesOutside() {
        return mData.getDataSet().getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    /** Pie radius in px; smaller when the values sit outside, to leave room for lines and text. */
    private float radius() {
        float r = Math.min(mContentRect.width(), mContentRect.height()) / 2f - dp(mData.getDataSet().getSelectionShift());
        return Math.max(0f, valuesOutside() ? r * 0.7f : r);
    }

    /** Slice angles in degrees, before the animation phase. */
    private float[] angles() {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float[] a = new float[set.getEntryCount()];
        for (int j = 0; j < a.length; j++) {
            a[j] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(j).getY()) / sum * 360f;
        }
        return a;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float cx = mContentRect.centerX();
        float cy = mContentRect.centerY();
        float r = radius();
        float[] a = angles();
        float sum = mData.getYValueSum();
        float labelR = mDrawHole ? r * (1f + mHoleRadiusPercent / 100f) / 2f : r * 0.64f;
        float shift = dp(set.getSelectionShift());
        IValueFormatter f = valueFormatter(set);
        boolean outside = valuesOutside();
        float start = mRotationAngle;
        mPaint.setPathEffect(null);
        for (int j = 0; j < a.length; j++) {
            float sweep = a[j] * mPhaseY;
            boolean highlighted = mHighlight != null && (int) mHighlight.getX() == j;
            float rr = highlighted ? r + shift : r;
            mOval.set(cx - rr, cy - rr, cx + rr, cy + rr);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(j));
            canvas.drawArc(mOval, start, sweep, true, mPaint);
            double mid = Math.toRadians(start + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            if (highlighted) {
                mHighlight.setDraw(cx + labelR * cos, cy + labelR * sin);
            }
            PieEntry e = set.getEntryForIndex(j);
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues && sum != 0f ? e.getY() / sum * 100f : e.getY();
                String text = f.getFormattedValue(value, e, 0);
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                if (outside) {
                    drawOutsideValue(canvas, set, text, cx, cy, r, cos, sin);
                } else {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    float below = mDrawEntryLabels && e.getLabel() != null ? mTextPaint.getTextSize() : 0f;
                    canvas.drawText(text, cx + labelR * cos, cy + labelR * sin + below, mTextPaint);
                }
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), cx + labelR * cos, cy + labelR * sin, mTextPaint);
            }
            start += sweep;
        }
        drawHole(canvas, cx, cy, r);
    }

    /** A value line from inside the slice out past the edge and sideways, then the text. */
    private void drawOutsideValue(Canvas canvas, IPieDataSet set, String text, float cx, float cy, float r,
                                  float cos, float sin) {
        float x0 = cx + r * 0.9f * cos;
        float y0 = cy + r * 0.9f * sin;
        float x1 = cx + r * 1.15f * cos;
        float y1 = cy + r * 1.15f * sin;
        boolean right = cos >= 0f;
        float x2 = x1 + (right ? 1f : -1f) * r * 0.2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(set.getValueLineColor());
        canvas.drawLine(x0, y0, x1, y1, mPaint);
        canvas.drawLine(x1, y1, x2, y1, mPaint);
        mTextPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, x2 + (right ? 1f : -1f) * dp(2f), y1 - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }

    private void drawHole(Canvas canvas, float cx, float cy, float r) {
        if (!mDrawHole) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTransparentCircleColor);
        mPaint.setAlpha(mTransparentCircleAlpha);
        canvas.drawCircle(cx, cy, r * mTransparentCircleRadiusPercent / 100f, mPaint);
        mPaint.setColor(mHoleColor);
        canvas.drawCircle(cx, cy, r * mHoleRadiusPercent / 100f, mPaint);
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // This stub draws the centre text as one line of plain text, so spans and line breaks
            // are lost; MPAndroidChart lays the centre text out with a StaticLayout, which keeps
            // both.
            canvas.drawText(mCenterText.toString(), cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    /** The slice under the touch (x of the Highlight = slice index), or null off the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        float dx = x - mContentRect.centerX();
        float dy = y - mContentRect.centerY();
        if (!set.isHighlightEnabled() || Math.hypot(dx, dy) > radius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float[] a = angles();
        float end = 0f;
        for (int j = 0; j < a.length; j++) {
            end += a[j];
            if (angle < end) {
                return new Highlight(j, set.getEntryForIndex(j).getY(), 0);
            }
        }
        return null;
    }
}
