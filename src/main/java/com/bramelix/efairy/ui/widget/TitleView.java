/*
 * A title bar inflated from one layout, whose parts are set from XML attributes and then handed
 * out through getters for callers to configure further. Every constructor ends in the
 * three-argument one, which runs initView once. Only the center text, the right text and the back
 * icon are set from attributes; the left text, the second right text and the radio group keep
 * their layout state.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramelix.efairy.R;

public class TitleView extends LinearLayout{
	private TextView mTextLeft,mTextRight,mTextRight1;
	private ImageView mBack;
	private TextView mTextCenter;
	//标题栏RadioGroup
	private RadioGroup mRadioGroup;
	//标题栏的两个选择按钮
	private RadioButton mRbnLeft;
	private RadioButton mRbnRight;
	/**
	 * Passes null attributes, so every attribute falls back to its default.
	 */
	public TitleView(Context context) {
		this(context, null);
	}
	
	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStryle) {
		super(context, attrs, defStryle);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_tittle, this);
		mBack = (ImageView) view.findViewById(R.id.img_title_left);
		mTextCenter = (TextView) view.findViewById(R.id.text_title_center);
		mTextRight = (TextView) view.findViewById(R.id.text_title_right);
		mTextRight1 = (TextView) view.findViewById(R.id.text_title_right1);
		mTextLeft = (TextView) view.findViewById(R.id.text_title_left);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.title_radiogroup);
		mRbnLeft = (RadioButton) view.findViewById(R.id.title_radio_btn_left);
		mRbnRight = (RadioButton) view.findViewById(R.id.title_radio_btn_right);
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.title_style);
		if (array != null) {
			String centerText = array.getString(R.styleable.title_style_ts_e_center_text);
			String rightText = array.getString(R.styleable.title_style_ts_d_right_text);
			mTextRight.setText(rightText);
			mTextCenter.setText(centerText);
			// Both text colors default to main_title_black when the attribute is absent.
			mTextCenter.setTextColor(array.getColor(R.styleable.title_style_ts_a_center_color, getResources().getColor(R.color.main_title_black)));
			mTextRight.setTextColor(array.getColor(R.styleable.title_style_ts_b_right_color, getResources().getColor(R.color.main_title_black)));
			// The right background is applied as read, which is null when the attribute is absent.
			Drawable rightDrawable = array.getDrawable(R.styleable.title_style_ts_c_right_bg);
			mTextRight.setBackgroundDrawable(rightDrawable);

			// Both flags default to true, so the back icon and the right text show unless an
			// attribute hides them; GONE also removes them from the layout.
			boolean isLeftVisible = array.getBoolean(R.styleable.title_style_ts_g_left_show,true);
			boolean isRightVisible = array.getBoolean(R.styleable.title_style_ts_f_right_show,true);

			if (isLeftVisible) {
				mBack.setVisibility(VISIBLE);
			} else {
				mBack.setVisibility(GONE);
			}

			if (isRightVisible) {
				mTextRight.setVisibility(VISIBLE);
			} else {
				mTextRight.setVisibility(GONE);
			}
 			array.recycle();
		}
	}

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

	public TextView getmTextRight1() {
		return mTextRight1;
	}

	public RadioGroup getmRadioGroup() {
		return mRadioGroup;
	}

	/**
	 * Replaces only the stored reference; the group inflated in the bar is untouched, and
	 * getmRadioGroup returns whatever was set last. The two button setters below work the same
	 * way.
	 */
	public void setmRadioGroup(RadioGroup mRadioGroup) {
		this.mRadioGroup = mRadioGroup;
	}

	public RadioButton getmRbnLeft() {
		return mRbnLeft;
	}

	public void setmRbnLeft(RadioButton mRbnLeft) {
		this.mRbnLeft = mRbnLeft;
	}

	public RadioButton getmRbnRight() {
		return mRbnRight;
	}

	public void setmRbnRight(RadioButton mRbnRight) {
		this.mRbnRight = mRbnRight;
	}

}
