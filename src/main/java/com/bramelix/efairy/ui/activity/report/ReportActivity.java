/*
 * Hosts a ReportFragment in the shared container and passes it the project id from the intent. The
 * project name from the intent is shown as the title.
 */
package com.bramelix.efairy.ui.activity.report;

import android.os.Bundle;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.fragment.ReportFragment;

/**
 * 统计报表：承载ReportFragment，标题为项目名称
 */
public class ReportActivity extends SwipeBackBaseActivity {

    public static final String KEY_PROJECT_ID = "key_project_item";
    public static final String KEY_PROJECT_NAME = "key_project_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dev_list);
        // The fragment is added only on first creation: after recreation the fragment manager
        // restores it, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            // 项目id为String，ReportFragment用getString读取
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PROJECT_ID, getIntent().getStringExtra(KEY_PROJECT_ID));
            ReportFragment fragment = new ReportFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.flayout_contain, fragment).commit();
        }
    }

    @Override
    public void initTitte() {
        // The title comes straight from the intent extra supplied by the opening page.
        setCenterTitleName(getIntent().getStringExtra(KEY_PROJECT_NAME));
    }
}
