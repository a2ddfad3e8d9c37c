/*
 * Shows a full-width tip below an anchor view with a count filled into the unhandle_device_tip
 * string. The window takes no focus or touches and has a transparent background. show dismisses
 * any showing copy before updating the text and anchoring again, and dismiss ignores calls when
 * nothing is shown.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramelix.efairy.R;

public class PopWindowDevChatTipView extends PopupWindow {
    private Context mContext;

    private TextView textTip;



    public PopWindowDevChatTipView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_chat_tip, null);
        setContentView(contentView);
        // With touch and focus off, touches on the tip are not handled by the window.
        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);
        textTip = (TextView) contentView.findViewById(R.id.text_tip);
        // Starts with a count of "0" so the text is filled even before show is called.
        textTip.setText(mContext.getResources().getString(R.string.unhandle_device_tip,"0"));
    }

    public void show(View view, int count) {
        // Closing first lets a second show move the tip to the new anchor with the new count.
        dismiss();
        textTip.setText(mContext.getResources().getString(R.string.unhandle_device_tip,count+""));
        showAsDropDown(view, 0, 0);
    }


    /**
     * Guarding with isShowing lets show call this when the tip is not on screen.
     */
    @Override
    public void dismiss() {
        if(isShowing())
            super.dismiss();
    }
}
