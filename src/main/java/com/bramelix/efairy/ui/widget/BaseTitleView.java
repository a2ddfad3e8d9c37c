/*
 * A title bar that inflates its own layout into itself and then sets the center and right texts,
 * their colors, the right background and the visibility of the back image and right text from XML
 * attributes. The two shorter constructors chain into the three-argument one, so initView runs
 * once per instance. The child views are found once there and handed out through getters, so
 * callers adjust them after construction; the left texts and the second right text are set up only
 * that way.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelix.efairy.R;

public class BaseTitleView extends LinearLayout {


    private ImageView mBack;
    private TextView mTextCenter, mTextRight, mTextRight1, mTextLeft, mTextLeft2;

    public BaseTitleView(Context context) {
        this(context, null);
    }


    public BaseTitleView(Context context, AttributeSet attrs) {
        // the delegated constructor already inflates and initializes the view
        this(context, attrs, 0);
    }

    public BaseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // later findViewById calls search those children.
        View view = inflater.inflate(R.layout.base_view_tittle, this);
        mBack = (ImageView) view.findViewById(R.id.img_title_left);
        mTextCenter = (TextView) view.findViewById(R.id.text_title_center);
        mTextRight = (TextView) view.findViewById(R.id.text_title_right);
        mTextRight1 = (TextView) view.findViewById(R.id.text_title_right1);
        mTextLeft = (TextView) view.findViewById(R.id.text_title_left);
        mTextLeft2 = (TextView) view.findViewById(R.id.text_title_left2);
        // When built from code, attrs is null and each read below falls back to its default: no
        // text, the black title color, no right background, and both views visible.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.title_style);
        if (a != null) {
            String centerText = a.getString(R.styleable.title_style_ts_e_center_text);
            String rightText = a.getString(R.styleable.title_style_ts_d_right_text);
            mTextRight.setText(rightText);
            mTextCenter.setText(centerText);
            mTextCenter.setTextColor(a.getColor(R.styleable.title_style_ts_a_center_color, getResources().getColor(R.color.main_title_black)));
            mTextRight.setTextColor(a.getColor(R.styleable.title_style_ts_b_right_color, getResources().getColor(R.color.main_title_black)));
            Drawable rightBackground = a.getDrawable(R.styleable.title_style_ts_c_right_bg);
            // A missing attribute yields a null drawable, which leaves the right text without a
            // background.
            mTextRight.setBackgroundDrawable(rightBackground);
            // Both flags default to true, so the back image and right text stay visible unless the
            // XML sets the flag to false.
            boolean leftShow = a.getBoolean(R.styleable.title_style_ts_g_left_show, true);
            boolean rightShow = a.getBoolean(R.styleable.title_style_ts_f_right_show, true);

            if (leftShow) {
                mBack.setVisibility(VISIBLE);
            } else {
                mBack.setVisibility(GONE);
            }
            if (rightShow) {
                mTextRight.setVisibility(VISIBLE);
            } else {
                mTextRight.setVisibility(GONE);
            }
            // The array goes back to a shared pool, so every read must happen before this call.
            a.recycle();
        }
    }

    /**
     * Each getter returns the live child view, so text, listeners or visibility set on it show in
     * this title bar at once.
     */
    public ImageView getmBack() {
        return mBack;
    }

    public TextView getmTextCenter() {
        return mTextCenter;
    }


    public TextView getmTextRight() {
        return mTextRight;
    }

    public TextView getmTextLeft() {
        return mTextLeft;
    }

    public TextView getmTextLeft2() {
        return mTextLeft2;
    }

    public TextView getmTextRight1() {
        return mTextRight1;
    }
}
