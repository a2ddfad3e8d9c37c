/*
 * Main screen that keeps five tab fragments in one container and switches them with the bottom
 * buttons. onCreate adds or recovers all five, hidden, in a single transaction and then shows the
 * message tab. showTab is the only place that swaps visibility and the buttons' selected state,
 * and it keeps currentTab in step. Startup also reconnects the IM client when a login exists,
 * handles an intent opened from a push and checks for an app update; later push intents arrive
 * through onNewIntent.
 */
package com.bramelix.efairy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bramelix.efairy.R;
import com.bramelix.efairy.business.update.AppUpdateAgent;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.ui.base.BaseFragmentActivity;
import com.bramelix.efairy.ui.fragment.AppFragment;
import com.bramelix.efairy.ui.fragment.DevFragment;
import com.bramelix.efairy.ui.fragment.MoreFragment;
import com.bramelix.efairy.ui.fragment.NewFragment;
import com.bramelix.efairy.ui.fragment.ProjectFragment;
import com.bramelix.efairy.utils.Constants;
import com.bramelix.efairy.utils.log.Log;

import io.rong.imlib.RongIMClient;

/**
 * 首页：消息、设备、项目、应用、更多五个标签，底部按钮切换。
 * Fragment只添加一次，切换时显示/隐藏；请求结果由FragmentActivity转给发起请求的Fragment。
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = HomeActivity.class.getName();

    /**
     * Index 0 falls to newTab's default branch, so the message tab is the NewFragment.
     */
    private final static int TAB_MSG = 0;
    /**
     * A tab is a position in this array: the same i selects the button id here, the fragment in
     * fragments, the tag "tab"+i and the case in newTab, so all four orders must agree.
     */
    private final int[] tabIds = {R.id.tab_msg, R.id.tab_dev, R.id.tab_project, R.id.tab_app, R.id.tab_more};
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means nothing is shown yet, so the first showTab has nothing to hide or deselect.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        // 重建时FragmentManager已恢复各标签，按tag取回，避免重复添加
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.flayout_home_contain, fragments[i], "tab" + i);
            }
            // Hiding all five, recovered ones included, leaves showTab as the only path to
            // visibility, so exactly one tab ends up shown.
            transaction.hide(fragments[i]);
            findView(tabIds[i]).setOnClickListener(this);
        }
        // commitNow applies the adds synchronously, so the fragments are attached before showTab
        // starts its own transaction on them.
        transaction.commitNow();
        // currentTab starts at -1 on every creation, so a recreated screen also returns to the
        // message tab rather than the one shown before.
        showTab(TAB_MSG);

        // 冷启动时已有登录信息，融云还未连接则重新连接
        if (!TextUtils.isEmpty(CacheManager.getAccessToken())
                && RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            connectRongIM();
        }
        checkPush(getIntent());
        // false is passed here, while AboutActivity's button passes true for its check.
        AppUpdateAgent.checkAppUpdate(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest push intent rather than the one that first
        // started the activity.
        setIntent(intent);
        checkPush(intent);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new DevFragment();
            case 2:
                return new ProjectFragment();
            case 3:
                return new AppFragment();
            case 4:
                return new MoreFragment();
            default:
                return new NewFragment();
        }
    }

    private void showTab(int index) {
        // Returns early for the tab already shown, so repeated clicks, or a push while on the
        // message tab, start no transaction.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            findView(tabIds[currentTab]).setSelected(false);
        }
        transaction.show(fragments[index]);
        // Allowing state loss lets a switch made after state was saved apply instead of throwing;
        // onCreate rebuilds visibility on recreation anyway.
        transaction.commitNowAllowingStateLoss();
        findView(tabIds[index]).setSelected(true);
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is matched against tabIds, and a view that is not one of the five
        // tabs does nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * 点击极光推送通知打开首页时带 check=true 和 push_msg（推送的附加JSON），切到消息标签
     */
    private void checkPush(Intent intent) {
        if (intent != null && intent.getBooleanExtra(Constants.CHECK, false)) {
            Log.D(TAG, "推送打开首页 push_msg = " + intent.getStringExtra(Constants.PUSH_MSG));
            showTab(TAB_MSG);
        }
    }

    private void connectRongIM() {
        // Uses the IM token from CacheManager, not the access token checked in onCreate; each
        // callback only logs its outcome.
        RongIMClient.connect(CacheManager.getRongCloudAccessToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.D(TAG, "融云重连onTokenIncorrect");
            }

            @Override
            public void onSuccess(String userid) {
                Log.D(TAG, "融云重连成功 Userid = " + userid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.D(TAG, "融云重连失败 errorCode = " + errorCode);
            }
        });
    }

    /**
     * 与DeviceListActivity相同：当前标签是设备或项目时，返回键先交给其搜索框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // currentTab is a valid index here because onCreate ends by showing a tab. The device or
        // project fragment sees the key first, and the default handling runs only when that
        // fragment returns false.
        Fragment fragment = fragments[currentTab];
        if (fragment instanceof DevFragment && ((DevFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        if (fragment instanceof ProjectFragment && ((ProjectFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
