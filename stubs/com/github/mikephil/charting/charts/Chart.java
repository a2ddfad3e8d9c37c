// Stand-in for MPAndroidChart's Chart: base view holding the data, legend, X axis, marker, tap highlight and Y animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Drawing: legend and marker here, the rest in the subclass's drawChart. Touch: a tap highlights the
 * nearest entry (a second tap on it clears it). The drag, zoom and friction settings are ignored;
 * this stand-in has no drag or zoom gestures.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected float mPhaseY = 1f;
    protected float mMinOffset = 0f;
    protected final float[] mExtraOffsets = new float[4];
    protected final RectF mContentRect = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mDownX;
    private float mDownY;

    public Chart(Context context) { this(context, null); }
    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() { return mData; }

    /** Recomputes bounds, axis ranges and legend entries from the data. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.calcMinMax();
        if (mData.getEntryCount() > 0) {
            calcMinMax();
        }
        mLegend.computeEntries(mData);
    }

    /** Sets the axis ranges from the data bounds. */
    protected abstract void calcMinMax();

    /** Draws the data area (axes, entries, highlight) inside mContentRect. */
    protected abstract void drawChart(Canvas canvas);

    /** Adds room the axes need to offsets {left, top, right, bottom} in px. */
    protected void addAxisOffsets(float[] offsets) {
    }

    /** The entry nearest to a touch, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTapEnabled = enabled; }

    /**
     * Empty in this stub, so the value has no effect; in MPAndroidChart it sets the friction that
     * slows the chart's fling after a drag, kept between 0 and just under 1.
     */
    public void setDragDecelerationFrictionCoef(float coef) { }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** Grows the drawn values from 0 to their size over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mAnimator.start();
    }

    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    /** wrap_content gives 50dp, as nothing else sizes a chart. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    /**
     * Empty in this stub, so child views are never placed; MPAndroidChart's Chart lays every child
     * out over the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub shows the no-data text both for null data and for data with no entries;
        // MPAndroidChart shows it only when the data is null and otherwise draws an empty chart.
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        // This stub recomputes bounds, axis ranges, legend entries and offsets on every draw, so
        // changed data shows up without a notify call; MPAndroidChart does this in setData or
        // notifyDataSetChanged, and recomputes offsets only when they are flagged as stale.
        notifyDataSetChanged();
        calculateOffsets();
        drawChart(canvas);
        if (mMarker != null && mHighlight != null) {
            Entry e = mData.getEntryForHighlight(mHighlight);
            if (e != null) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
            }
        }
        drawLegend(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (mHighlightPerTapEnabled && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= slop) {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                mHighlight = h == null || h.equalTo(mHighlight) ? null : h;
                invalidate();
            }
            performClick();
        }
        return true;
    }

    /** The set's own value formatter, or plain numbers with decimals fitted to the data. */
    protected IValueFormatter valueFormatter(IDataSet<?> set) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter();
        }
        float reference = mData.getEntryCount() < 2
                ? Math.max(Math.abs(mData.getYMin()), Math.abs(mData.getYMax()))
                : Math.abs(mData.getYMax() - mData.getYMin());
        return new DefaultValueFormatter(Utils.getDecimals(reference));
    }

    private void calculateOffsets() {
        float[] o = new float[4];
        for (int i = 0; i < 4; i++) {
            o[i] = dp(mExtraOffsets[i]);
        }
        float[] size = legendSize();
        if (size != null && !mLegend.isDrawInsideEnabled()) {
            if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                boolean right = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
                o[right ? 2 : 0] += size[0] + dp(mLegend.getXOffset());
            } else {
                boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
                o[top ? 1 : 3] += size[1] + dp(mLegend.getYOffset());
            }
        }
        addAxisOffsets(o);
        float min = dp(mMinOffset);
        mContentRect.set(Math.max(min, o[0]), Math.max(min, o[1]),
                getWidth() - Math.max(min, o[2]), getHeight() - Math.max(min, o[3]));
    }

    private void prepareLegendPaint() {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float legendLineHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return Math.max(dp(mLegend.getFormSize()), fm.descent - fm.ascent);
    }

    private float legendEntryWidth(LegendEntry e) {
        float text = e.label == null ? 0f : mTextPaint.measureText(e.label);
        return dp(mLegend.getFormSize()) + dp(mLegend.getFormToTextSpace()) + text;
    }

    /** {width, height} of the legend in px, or null when it is not drawn. */
    private float[] legendSize() {
        LegendEntry[] entries = mLegend.getEntries();
        if (!mLegend.isEnabled() || entries.length == 0) {
            return null;
        }
        prepareLegendPaint();
        float line = legendLineHeight();
        float w = 0f;
        float h;
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            for (LegendEntry e : entries) {
                w = Math.max(w, legendEntryWidth(e));
            }
            h = entries.length * line + (entries.length - 1) * dp(mLegend.getYEntrySpace());
        } else {
            for (LegendEntry e : entries) {
                w += legendEntryWidth(e);
            }
            w += (entries.length - 1) * dp(mLegend.getXEntrySpace());
            h = line;
        }
        return new float[]{w, h};
    }

    private void drawLegend(Canvas canvas) {
        float[] size = legendSize();
        if (size == null) {
            return;
        }
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                ? getWidth() - size[0] - dp(mLegend.getXOffset()) : dp(mLegend.getXOffset());
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? dp(mLegend.getYOffset()) : getHeight() - size[1] - dp(mLegend.getYOffset());
        float line = legendLineHeight();
        float form = dp(mLegend.getFormSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mPaint.setPathEffect(null);
        for (LegendEntry e : mLegend.getEntries()) {
            float cy = y + line / 2f;
            mPaint.setColor(e.formColor);
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(3f));
                canvas.drawLine(x, cy, x + form, cy, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mPaint);
            }
            if (e.label != null) {
                canvas.drawText(e.label, x + form + dp(mLegend.getFormToTextSpace()),
                        cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
            if (vertical) {
                y += line + dp(mLegend.getYEntrySpace());
            } else {
                x += legendEntryWidth(e) + dp(mLegend.getXEntrySpace());
            }
        }
    }
}
