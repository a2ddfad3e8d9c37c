/*
 * Keeps an input row of one EditText and up to two icons in step with focus by swapping icons and
 * background drawables. onFinishInflate finds the children and hooks the EditText's focus events.
 * Focus changes of either this layout or the EditText go through setStatus, which picks the
 * focused or normal icons and background shape.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramelix.efairy.R;

/**
 * 基础的 编辑框  需要把一些公用的属性综合到该layout 中
 */
public class LoginLinearLayout extends LinearLayout implements View.OnFocusChangeListener{


    public static final int STATUS_FOCUSED = 1;
    public static final int STATUS_UNFOCUSED = 2;
    /**
     * Starts unfocused, so the constructors apply the normal background.
     */
    private int status = STATUS_UNFOCUSED;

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

    public LoginLinearLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoginLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LoginLinearLayout(Context context, AttributeSet attrs, int defStryle) {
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
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Called before children exist, so setStatus here only sets the background.
     */
    private void init() {
        setStatus(status);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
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
            // The focused shape replaces the whole background, including any set in XML.
            this.setBackgroundResource(R.drawable.login_linear_shape_focus);
        } else {// 失去焦点
            if (mLeftIcon != null && unfocusedLeftDrawableId != -1) {
                mLeftIcon.setImageResource(unfocusedLeftDrawableId);
            }
            if (mRightIcon != null && unfocusedRightDrawableId != -1) {
                mRightIcon.setImageResource(unfocusedRightDrawableId);
            }
            this.setBackgroundResource(R.drawable.login_linear_shape);
        }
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
