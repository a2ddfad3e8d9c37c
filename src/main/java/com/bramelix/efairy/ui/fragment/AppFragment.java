/*
 * Serves as a menu of entry tiles, each of which opens another screen when tapped. initView wires
 * every tile to this fragment's onClick, which picks the destination by view id. The report and
 * on-site management tiles both open the project list and differ only in the open-type extra they
 * pass. The user's cached role level, read once while the view is built, decides whether the
 * management tile is shown or replaced by a placeholder.
 */
package com.bramelix.efairy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.user.User;
import com.bramelix.efairy.ui.activity.announce.AnnounceListActivity;
import com.bramelix.efairy.ui.activity.maintain.MaintainRecordeListActivity;
import com.bramelix.efairy.ui.activity.project.ProjectListActivity;
import com.bramelix.efairy.ui.activity.warn.AlarmListActivity;
import com.bramelix.efairy.ui.base.BaseFragment;

public class AppFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        findView(view, R.id.item_report_ll).setOnClickListener(this);
        findView(view, R.id.item_notice_ll).setOnClickListener(this);
        findView(view, R.id.item_manage_ll).setOnClickListener(this);
        findView(view, R.id.item_record_ll).setOnClickListener(this);
        findView(view, R.id.item_pay_ll).setOnClickListener(this);
        findView(view, R.id.item_alarm_ll).setOnClickListener(this);

        // Read only when the view is inflated, so a role change takes effect the next time
        // onCreateView runs. INVISIBLE keeps the placeholder's space in the layout while GONE
        // removes it, so for other roles the placeholder takes no space and the management tile is
        // shown.
        if (User.NORMALUSER == CacheManager.getUserRoleLevel()) {
            //角色等级为4时不显示现场管理
            findView(view, R.id.item_pay_place).setVisibility(View.INVISIBLE);
            findView(view, R.id.item_manage_ll).setVisibility(View.GONE);
        } else {
            findView(view, R.id.item_pay_place).setVisibility(View.GONE);
            findView(view, R.id.item_manage_ll).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not matched by any case fall through and do nothing.
        switch (v.getId()) {
            case R.id.item_report_ll:
                //进入项目列表界面
                intent = new Intent(getContext(), ProjectListActivity.class);
                intent.putExtra(ProjectFragment.OPEN_TYPE, ProjectFragment.OPEN_TYPE_REPORT);
                startActivity(intent);
                break;
            case R.id.item_notice_ll:
                intent = new Intent(getContext(), AnnounceListActivity.class);
                startActivity(intent);
                break;
            case R.id.item_alarm_ll:
                intent = new Intent(getContext(), AlarmListActivity.class);
                startActivity(intent);
                break;
            case R.id.item_record_ll:
                intent = new Intent(getContext(), MaintainRecordeListActivity.class);
                startActivity(intent);
                break;
            case R.id.item_manage_ll:

                //进入现场管理
                intent = new Intent(getContext(), ProjectListActivity.class);
                intent.putExtra(ProjectFragment.OPEN_TYPE, ProjectFragment.OPEN_TYPE_PROJECT_MANAGE);
                startActivity(intent);
                break;

            // This tile opens no screen; it only shows a toast saying the feature is still in
            // development.
            case R.id.item_pay_ll:

                showToast("功能正在开发中..");

                break;
        }
    }

}
