/*
 * A progress dialog that uses the custom_dialog_no_title theme unless a theme is passed, and is
 * set cancelable with indeterminate off.
 */
package com.bramelix.efairy.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.bramelix.efairy.R;

/**
 * 带有滚动轮的Dialog
 * 
 */
public class WaitingDialog extends ProgressDialog {

	public WaitingDialog(Context context) {
		this(context, R.style.custom_dialog_no_title);
	}

	public WaitingDialog(Context context, int theme) {
		super(context, theme);
		setDefaults();
	}

	private void setDefaults() {
		setIndeterminate(false);
		setCancelable(true);
	}

}
