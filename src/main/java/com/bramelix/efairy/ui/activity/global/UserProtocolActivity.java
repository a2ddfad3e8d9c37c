/*
 * Static terms-of-service screen: it only sets its layout and title, and the base class supplies
 * swipe-back.
 */
package com.bramelix.efairy.ui.activity.global;

import android.os.Bundle;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;

/**
 * 服务条款
 */
public class UserProtocolActivity extends SwipeBackBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_protocol);
        setCenterTitleName(R.string.user_protocol_title);
    }
}
