/*
 * A bottom popup with four filter options; tapping one closes the popup, stores its status code in
 * type, highlights the chosen option and passes the code to the registered listener. The option
 * views are found once in init. changeBg is the one place that both repaints them and notifies the
 * listener, so setType alone changes neither the highlight nor the listener. show and dismiss act
 * only when the visibility would change.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelix.efairy.R;

/**
 * 状态筛选选项悬浮pop
 */
public class PopWindowDevChatTypeView extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private TextView textAll;
	private TextView textNormal;
	private TextView textFault;
	private TextView textAlarm;
	private int type; //状态 全部:-1、正常：1、故障：2、报警：3

	/**
	 * Optional; changeBg skips the callback while it is null.
	 */
	private OnViewItemClickLisenter onViewItemClickLisenter;
	
	
	public PopWindowDevChatTypeView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	private void init() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_select_filter, null);
		setContentView(contentView);
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.popup_window_animation);

		textAll = (TextView) contentView.findViewById(R.id.text_type_all);
		textNormal = (TextView) contentView.findViewById(R.id.text_type_fire);
		textFault = (TextView) contentView.findViewById(R.id.text_type_warning);
		textAlarm = (TextView) contentView.findViewById(R.id.text_type_error);
		textAll.setOnClickListener(this);
		textNormal.setOnClickListener(this);
		textFault.setOnClickListener(this);
		textAlarm.setOnClickListener(this);
		
	}
	
	/**
	 * Anchored to the bottom centre of the window holding view; a call while already showing does
	 * nothing.
	 */
	public void show(View view) {
		if (!isShowing()) {
			showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	public void dismiss() {
		if(isShowing()) {
			super.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Each option id maps to a code: text_type_all to -1, text_type_fire to 1,
		// text_type_warning to 2 and text_type_error to 3. The popup is dismissed before changeBg
		// runs, so the listener is called after it has closed.
		switch (v.getId()) {
			case R.id.text_type_all:
				dismiss();
				type = -1;
				changeBg();
				break;
			case R.id.text_type_fire:
				dismiss();
				type = 1;
				changeBg();
				break;
			case R.id.text_type_warning:
				dismiss();
				type = 2;
				changeBg();
				break;
			case R.id.text_type_error:
				dismiss();
				type = 3;
				changeBg();
				break;
		}

	}

	/**
	 * Returns 0 until a click or setType sets it, since int fields start at zero.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 选项单击事件监听
	 */
	public interface OnViewItemClickLisenter{
		public void onViewItemClick(int type);
	}

	public void setOnViewItemClickLisenter(OnViewItemClickLisenter onViewItemClickLisenter) {
		this.onViewItemClickLisenter = onViewItemClickLisenter;
	}

	/**
	 * Replaces the four labels from the layout with the texts for the codes -1, 1, 2 and 3, in
	 * that order.
	 */
	public void setText(){
		textAll.setText("全部");
		textNormal.setText("正常");
		textFault.setText("故障");
		textAlarm.setText("报警");
	}

	/**
	 * Resets all four backgrounds to white, then grays the one matching type. A type outside -1,
	 * 1, 2 and 3, such as the default 0, leaves all four white but is still sent to the listener.
	 * Calling this from outside is how a type preset with setType becomes visible.
	 */
	public void changeBg(){
		int color = mContext.getResources().getColor(R.color.white);
		int colorbg = mContext.getResources().getColor(R.color.bg_gray);
		textAll.setBackgroundColor(color);
		textNormal.setBackgroundColor(color);
		textFault.setBackgroundColor(color);
		textAlarm.setBackgroundColor(color);
		switch (type) {
			case -1:
				textAll.setBackgroundColor(colorbg);
				break;
			case 1:
				textNormal.setBackgroundColor(colorbg);
				break;
			case 2:
				textFault.setBackgroundColor(colorbg);
				break;
			case 3:
				textAlarm.setBackgroundColor(colorbg);
				break;
		}
		if (onViewItemClickLisenter != null) {
			onViewItemClickLisenter.onViewItemClick(type);
		}
	}
}
