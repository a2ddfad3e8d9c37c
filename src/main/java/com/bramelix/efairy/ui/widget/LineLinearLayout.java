/*
 * Draws a rounded background behind an input row of one EditText and up to two icons, switching
 * color and icons with focus. init sets up the paint, border width and colors; onFinishInflate
 * finds the children and hooks the EditText's focus events; onMeasure stores the size and drops
 * the cached frames. Focus changes of either this layout or the EditText go through setStatus,
 * which swaps the icons, picks the fill color and redraws. dispatchDraw paints the frame before
 * letting the children draw on top.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.R;

/**
 * 基础的 编辑框  需要把一些公用的属性综合到该layout 中
 */
public class LineLinearLayout extends LinearLayout implements View.OnFocusChangeListener{

    /**
     * Inner rectangle inset by edgeLength, drawn only when focused; cached until the next measure.
     */
    private RectF mFocusOval;

    private int width;
    private int height;
    /**
     * Corner radius, a quarter of the measured height.
     */
    private int radius;

    private int normalColor;
    private int focusColor;
    /**
     * Current outer fill: focusColor when focused, normalColor otherwise.
     */
    private int color;
    private Paint mPaint;
    private RectF mOval;

    public static final int STATUS_FOCUSED = 1;
    public static final int STATUS_UNFOCUSED = 2;
    private int status = STATUS_UNFOCUSED;
    /**
     * 获取焦点的时候边缘宽度
     */
    private int edgeLength;

    /**
     * 左右图标的获取焦点的图标和未获取焦点的图标
     */
    private int focusedLeftDrawableId = -1;
    /**
     * A value of -1 means no icon was set, and setStatus then leaves that icon unchanged.
     */
    private int focusedRightDrawableId = -1;
    private int unfocusedLeftDrawableId = -1;
    private int unfocusedRightDrawableId = -1;

    private EditText mEditText;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private Context mContext;

    public LineLinearLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LineLinearLayout(Context context, AttributeSet attrs, int defStryle) {
        super(context, attrs);
        mContext = context;
        init();
    }



    /**
     * Scans direct children once: the last EditText found wins, the first ImageView becomes the
     * left icon, the second the right, and any further ImageViews are ignored.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if(count>0){
            for(int i=0;i<count;i++){
                View child = getChildAt(i);
                if(child instanceof EditText){
                    mEditText = (EditText)child;
                }else if(child instanceof ImageView){
                    if(mLeftIcon==null){
                        mLeftIcon = (ImageView)child;
                    }else if(mRightIcon==null){
                        mRightIcon = (ImageView)child;
                    }
                }
            }
        }

        // Must follow the scan, since the listener is attached to the EditText it found.
        addListeners();
        // Sets only left and right padding, which overrides horizontal padding given in XML and
        // clears top and bottom padding.
        setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_dz1),0,mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_dz1),0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // height is an int, so height / 4 is already truncated before rounding; for example a
        // height of 90 gives a radius of 22.
        radius = Math.round(height / 4);
        // The frames are rebuilt at the new size on the next draw.
        mOval = null;
        mFocusOval = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Called from each constructor before children exist, so setStatus here only sets the color.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Reads the border width through the application context, not the constructor's context.
        edgeLength = EFApplication.getContext().getResources().getDimensionPixelSize(R.dimen.common_bg_frame_line);
        normalColor = mContext.getResources().getColor(R.color.edittext_bg_color);
        focusColor = mContext.getResources().getColor(R.color.btn_normal);
        color = normalColor;
        setStatus(status);
    }



    /**
     * Paints the whole area in color, then, when focused, paints an inset area in normalColor so
     * only an edgeLength-wide rim keeps focusColor. For example, at 300 by 80 with an edge of 2,
     * the inner frame is 2,2 to 298,78 with radius 20.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.save();
        mPaint.setColor(color);
        if(mOval==null)
            mOval = new RectF(0, 0, width, height);
        canvas.drawRoundRect(mOval, radius, radius, mPaint);

        if (status == STATUS_FOCUSED) {
            if(mFocusOval==null)
                mFocusOval = new RectF(edgeLength, edgeLength, width - edgeLength, height - edgeLength);
            // Inner area reuses the unfocused color so the rim alone shows the focus color.
            mPaint.setColor(normalColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mFocusOval, radius, radius, mPaint);
        }

        canvas.restoreToCount(count);
        // Children draw after the frame so they appear above it.
        super.dispatchDraw(canvas);
    }

    /**
     * Any value other than STATUS_FOCUSED is handled as unfocused.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == STATUS_FOCUSED) {// 获得到焦点
            if (mLeftIcon != null && focusedLeftDrawableId != -1) {
                mLeftIcon.setImageResource(focusedLeftDrawableId);
            }
            if (mRightIcon != null && focusedRightDrawableId != -1) {
                mRightIcon.setImageResource(focusedRightDrawableId);
            }
            mPaint.setStyle(Paint.Style.FILL);
            color = focusColor;
        } else {// 失去焦点
            if (mLeftIcon != null && unfocusedLeftDrawableId != -1) {
                mLeftIcon.setImageResource(unfocusedLeftDrawableId);
            }
            if (mRightIcon != null && unfocusedRightDrawableId != -1) {
                mRightIcon.setImageResource(unfocusedRightDrawableId);
            }
            mPaint.setStyle(Paint.Style.FILL);
            color = normalColor;
        }
        // Redraws so dispatchDraw paints with the new color.
        invalidate();
    }

    /**
     * Reapplies the current status right away so the new icons show without waiting for a focus
     * change.
     */
    public void setLeftDrawable(int focusedDrawableId, int unfocusedDrawableId) {
        this.focusedLeftDrawableId = focusedDrawableId;
        this.unfocusedLeftDrawableId = unfocusedDrawableId;
        setStatus(status);
    }

    public void setRightDrawable(int focusedDrawableId, int unfocusedDrawableId) {
        this.focusedRightDrawableId = focusedDrawableId;
        this.unfocusedRightDrawableId = unfocusedDrawableId;
        setStatus(status);
    }

    /**
     * Registers this layout as the EditText's focus listener, replacing any listener set on it
     * earlier.
     */
    private void addListeners() {
        try {
            if (mEditText != null) {
                mEditText.setOnFocusChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles focus landing on the layout itself; the EditText's own focus arrives through
     * onFocusChange.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setStatus(STATUS_FOCUSED);
        } else {
            setStatus(STATUS_UNFOCUSED);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setStatus(STATUS_FOCUSED);
        } else {
            setStatus(STATUS_UNFOCUSED);
        }
    }
}
