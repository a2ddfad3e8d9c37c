/*
 * Shows the user's avatar, name and role name from cached values and links to user details,
 * settings and about screens. The user detail and settings screens are started for a result: an OK
 * result from user details reloads the header from the cache, while an OK result from settings
 * finishes the host activity. Other results, and the about screen, cause no change here.
 */
package com.bramelix.efairy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.user.User;
import com.bramelix.efairy.network.Image.ImageLoaderFactory;
import com.bramelix.efairy.ui.activity.AboutActivity;
import com.bramelix.efairy.ui.activity.SettingActivity;
import com.bramelix.efairy.ui.activity.more.UserDetailInfoActivity;
import com.bramelix.efairy.ui.base.BaseFragment;

public class MoreFragment extends BaseFragment implements View.OnClickListener {


    private TextView tvUserName;
    private TextView tvUserRole;
    private ImageView imgAvater;

    /**
     * Request code for user details; settings uses the literal 17, and onActivityResult tells the
     * two apart only by these values.
     */
    private final static int REQUESTCODE_USER_DETAIL = 256;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initView(view);
        setDefaultValues();
        return view;
    }

    @Override
    protected void setDefaultValues() {
        initAvaterOrName();
    }

    @Override
    protected void initView(View view) {
        findView(view, R.id.more_set_app_ll).setOnClickListener(this);
        findView(view, R.id.more_about_app_ll).setOnClickListener(this);
        findView(view, R.id.more_user_ll).setOnClickListener(this);

        imgAvater = (ImageView) findView(view, R.id.more_avater_iv);
        tvUserName = (TextView) findView(view, R.id.more_name_tv);
        tvUserRole = (TextView) findView(view, R.id.more_name_role);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //用户详情
            case R.id.more_user_ll:
                intent = new Intent(getContext(), UserDetailInfoActivity.class);
                startActivityForResult(intent, REQUESTCODE_USER_DETAIL);
                break;
            case R.id.more_about_app_ll:
                intent = new Intent(getContext(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.more_set_app_ll:
                //设置界面
                intent = new Intent(getContext(), SettingActivity.class);
                startActivityForResult(intent, 17);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is ignored for both requests.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) {
                // An OK result from settings ends the whole host activity, not just this fragment.
                getActivity().finish();
            } else if (requestCode == REQUESTCODE_USER_DETAIL) {
                //刷新头像和名字
                initAvaterOrName();
            }
        }
    }

    /**
     * Reads avatar, name and role level from CacheManager at call time, so it shows whatever the
     * detail screen saved there; the numeric role level is turned into display text by
     * User.getRoleName.
     */
    private void initAvaterOrName() {
        ImageLoaderFactory.getImageLoader().loadImage(getContext(), imgAvater, CacheManager.getUserAvater());
        tvUserName.setText(CacheManager.getUserName());
        int role = CacheManager.getUserRoleLevel();
        tvUserRole.setText(User.getRoleName(role));
    }
}
