/*
 * Hosts a DevFragment as a full screen of its own, passing it the ProjectItem from the intent plus
 * a flag saying it runs inside an activity. Key presses are offered to that fragment before the
 * activity handles them.
 */
package com.bramelix.efairy.ui.activity.dev;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.project.ProjectItem;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.fragment.DevFragment;

/**
 * 设备列表
 */

public class DeviceListActivity extends SwipeBackBaseActivity {

    /**
     * Intent extra holding the Serializable ProjectItem; it is forwarded unchanged as
     * KEY_PROJECT_ITEM, and is null if the extra is missing.
     */
    public final static String PROJECT_ITEM = "project_item";
    private DevFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dev_list);
        // Recreated: the fragment manager has restored the list, so it is looked up, not added again.
        if (savedInstanceState != null) {
            fragment = (DevFragment) getSupportFragmentManager().findFragmentById(R.id.flayout_contain);
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean(DevFragment.KEY_OPEN_IN_ACTIVITY, true);

        if (getIntent() != null) {
            ProjectItem projectItem = (ProjectItem) getIntent().getSerializableExtra(PROJECT_ITEM);
            bundle.putSerializable(DevFragment.KEY_PROJECT_ITEM, projectItem);

        }

        fragment = new DevFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.flayout_contain, fragment);
        transaction.commit();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; the activity's own handling runs only when the fragment
        // returns false. fragment is set on both paths of onCreate.
        return fragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
