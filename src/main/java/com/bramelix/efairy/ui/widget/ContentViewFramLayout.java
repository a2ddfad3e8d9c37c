/*
 * Shows an optional tip image inside a frame layout. Every constructor ends in initView, which
 * inflates view_no_data_tip as children of this layout and sets the image's visibility from the
 * nd_show_tip attribute. Callers reach the image through getmTipView to change it after
 * construction.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramelix.efairy.R;

/**
 *
 * 无数据时显示的视图
 */
public class ContentViewFramLayout extends FrameLayout {


    /**
     * Found once in initView and never reassigned, so getmTipView always hands back this same
     * view.
     */
    private ImageView iv_no_data;

    public ContentViewFramLayout(Context context) {
        this(context, null);
    }

    public ContentViewFramLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentViewFramLayout(Context context, AttributeSet attrs, int defStryle) {
        super(context, attrs, defStryle);
        initView(context, attrs);
    }

    /**
     * Inflates view_no_data_tip into this layout. The tip image stays GONE unless nd_show_tip is
     * true; a missing attribute counts as false.
     */
    private void initView(Context context, AttributeSet attrs) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_no_data_tip, this);
        iv_no_data = (ImageView) contentView.findViewById(R.id.iv_no_data);
        // Hiding first means the image stays hidden even when no styled attributes are obtained.
        iv_no_data.setVisibility(View.GONE);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.no_data_view);
        if (array != null) {
            boolean showTip = array.getBoolean(R.styleable.no_data_view_nd_show_tip, false);
            iv_no_data.setVisibility(showTip ? VISIBLE : GONE);
            array.recycle();
        }

    }


    /**
     * A visibility change made through this image replaces whatever nd_show_tip set.
     */
    public ImageView getmTipView() {
        return iv_no_data;
    }

}
