/*
 * Hosts a ProjectFragment in the shared container and passes it the open type from the intent,
 * which defaults to 0 when the extra is absent. Key presses go to the fragment first.
 */
package com.bramelix.efairy.ui.activity.project;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.fragment.ProjectFragment;

/**
 * 项目列表(统计报表选项目 open_type 1 / 现场管理 open_type 2)
 */
public class ProjectListActivity extends SwipeBackBaseActivity {

    /**
     * Set in onCreate either to the new fragment or to the one the fragment manager restored, and
     * onKeyDown relies on it.
     */
    private ProjectFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dev_list);
        // Recreated: the fragment manager has restored the list, so it is looked up, not added again.
        if (savedInstanceState != null) {
            fragment = (ProjectFragment) getSupportFragmentManager().findFragmentById(R.id.flayout_contain);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(ProjectFragment.OPEN_TYPE, getIntent().getIntExtra(ProjectFragment.OPEN_TYPE, 0));
        fragment = new ProjectFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flayout_contain, fragment);
        transaction.commit();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment handles the key, the activity's default handling, such as back, is
        // skipped.
        return fragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
