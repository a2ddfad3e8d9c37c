/*
 * Startup router with no layout of its own: it chooses the next screen and finishes at once, so
 * Back from that screen does not return here.
 */
package com.bramelix.efairy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.HomeActivity;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.PreferencesUtil;

/**
 * 启动页：第一次打开此版本显示引导页，已登录进入首页，否则进入登录页
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        // A stored value that differs from the current version code sends the user to the wizard
        // first. That includes the default 0 when nothing is stored and the version code is
        // nonzero. Otherwise a nonempty access token decides between home and login.
        if (PreferencesUtil.getInstance().getInt(PreferencesUtil.PrefType.system, "open_app_first_", 0) != AndroidUtils.getVersionCode(this)) {
            next = FunctionWizardActivity.class;
        } else if (!TextUtils.isEmpty(CacheManager.getAccessToken())) {
            next = HomeActivity.class;
        } else {
            next = PasswdLoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
