/*
 * Settings screen with a switch for new-message alerts and a logout button. The switch starts from
 * the cached value and writes every change straight back through CacheManager. BeepManager reads
 * that same value before each sound, so a change applies from the next message.
 */
package com.bramelix.efairy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.activity.global.ReloginDialogActivity;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;

/**
 * 设置：新消息提醒开关、退出登录
 */
public class SettingActivity extends SwipeBackBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        setCenterTitleName(R.string.setting);

        CompoundButton msgTip = findView(R.id.switch_msg_tip);
        msgTip.setChecked(CacheManager.getUserMsgTip());
        msgTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheManager.setUserMsgTip(isChecked);
            }
        });

        findView(R.id.btn_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录并打开登录页；RESULT_OK 让 MoreFragment 关闭首页
                ReloginDialogActivity.loginOut(SettingActivity.this);
                // setResult must come before finish to reach the caller; by now loginOut has
                // already started the login page in a cleared task.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
