/*
 * About screen that shows the installed version name and offers a manual update check. Opening the
 * screen does not check by itself; the button calls AppUpdateAgent with true, while HomeActivity's
 * startup check passes false.
 */
package com.bramelix.efairy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.business.update.AppUpdateAgent;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.utils.AndroidUtils;

/**
 * 关于：版本号、检查更新
 */
public class AboutActivity extends SwipeBackBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        setCenterTitleName(R.string.about_app);

        TextView version = findView(R.id.tv_version);
        // The version name is formatted into the about_version resource, so that string needs one
        // format argument.
        version.setText(getString(R.string.about_version, AndroidUtils.getVersionName(this)));
        findView(R.id.btn_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateAgent.checkAppUpdate(AboutActivity.this, true);
            }
        });
    }
}
