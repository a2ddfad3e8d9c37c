/*
 * Dialog-style screen shown when a login has expired: it displays the message from the
 * RE_LOGIN_MSG extra and has one confirm button that logs out and opens the login page. Back
 * presses and touches outside are both ignored, so confirm is the only way out. The static
 * loginOut is also used by SettingActivity's logout button.
 */
package com.bramelix.efairy.ui.activity.global;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.activity.PasswdLoginActivity;
import com.bramelix.efairy.ui.base.BaseFragmentActivity;
import com.bramelix.efairy.utils.Constants;
import com.bramelix.efairy.utils.JiGuangPushUtil;

import io.rong.imlib.RongIMClient;

/**
 * 登录失效，重新登录
 */
public class ReloginDialogActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_relogin_dialog);
        setFinishOnTouchOutside(false);
        ((TextView) findView(R.id.tv_msg)).setText(getIntent().getStringExtra(Constants.RE_LOGIN_MSG));
        findView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut(ReloginDialogActivity.this);
                finish();
            }
        });
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 退出登录并打开登录页
     */
    public static void loginOut(Context context) {
        // Cached login data is cleared, and the push and IM sessions are dropped, before the login
        // page starts.
        CacheManager.loginOut();
        JiGuangPushUtil.loginOut();
        RongIMClient.getInstance().disconnect();
        Intent intent = new Intent(context, PasswdLoginActivity.class);
        // NEW_TASK allows starting from any Context, and CLEAR_TASK with it removes every activity
        // of the existing task, so Back from the login page cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
