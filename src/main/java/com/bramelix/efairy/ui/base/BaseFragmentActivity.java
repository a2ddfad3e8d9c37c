/*
 * Base for activities. Every subclass layout is wrapped inside activity_base_layout, which holds a
 * shared toolbar and a center title, and the class adds the same dialog, toast, handler-thread and
 * exception helpers as the fragment base. onCreate sets the base layout, shows or hides the
 * toolbar according to hasActionBar, optionally starts the worker thread, and then calls
 * initTitte. A subclass's later setContentView call inflates into the base content frame instead
 * of replacing it. checkPermission stores a single listener, and onRequestPermissionsResult
 * forwards the system's results to it.
 */
package com.bramelix.efairy.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelix.efairy.R;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.exception.ServerException;
import com.bramelix.efairy.ui.activity.global.ReloginDialogActivity;
import com.bramelix.efairy.ui.widget.WaitingDialog;
import com.bramelix.efairy.utils.Constants;
import com.bramelix.efairy.utils.ErrorCodeUtils;
import com.bramelix.efairy.utils.log.Log;
import com.bramelix.efairy.utils.permission.PermissionListener;
import com.bramelix.efairy.utils.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    private static final String TAG = "YS.BaseFragmentActivity";
    /**
     * Holds this activity, so getContext returns it once onCreate has started.
     */
    protected Context mContext;

    private Toolbar toolbar;

    private TextView txtCenter;

    private Handler mUiHandler;
    private Toast mToast;

    private Handler mProcHandler;
    private HandlerThread mProcThread;

    private WaitingDialog waitingDialog;

    /**
     * Group and item ids, 100 and then 101 to 110, for subclasses building option menus; this
     * class does not reference them itself.
     */
    public static final int MENU_GROUP_ID = 100;
    public static final int MENU_ITEM_SAVE = 101;
    public static final int MENU_ITEM_ADD = 102;
    public static final int MENU_ITEM_EDIT = 103;
    public static final int MENU_ITEM_FILTER = 104;
    public static final int MENU_ITEM_SETTING = 105;
    public static final int MENU_ITEM_LIST = 106;
    public static final int MENU_ITEM_ADD_GROUP = 107;
    public static final int MENU_ITEM_PRINT = 108;
    public static final int MENU_ITEM_SCANMODE = 109;
    public static final int MENU_ITEM_REFRESH = 110;

    /**
     * Holds only the listener from the most recent checkPermission call; each new call replaces
     * it, so overlapping requests report to the latest listener.
     */
    private PermissionListener permissionListener = null;

    private Handler.Callback mUiHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return uiHandlerCallback(msg);
        }
    };

    private Handler.Callback mProcHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return procHandlerCallback(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // super.setContentView is needed here because this class's own override inflates into
        // base_root_content, which exists only after the base layout is set.
        super.setContentView(R.layout.activity_base_layout);

        toolbar = findView(R.id.common_toolbar);
        // When a subclass opts out, any theme-supplied action bar is hidden along with the custom
        // toolbar and its divider line; otherwise the toolbar becomes the support action bar.
        if (!hasActionBar()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            toolbar.setVisibility(View.GONE);
            findViewById(R.id.line_view).setVisibility(View.GONE);
        } else {
            setSupportActionBar(toolbar);
        }

        // This block also runs when hasActionBar is false, in which case it configures a theme
        // action bar that was just hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setIcon(R.drawable.selector_actionbar_back_btn);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_actionbar_back_btn);
            // The single-argument setDisplayOptions replaces every flag, so only home-as-up and
            // title stay on, and the show-home setting applied above is turned off again.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        }

        txtCenter = findView(R.id.txt_center);

        // Same optional worker-thread setup as the fragment base; both handlers stay null unless
        // useHandleThread returns true.
        if (useHandleThread()) {
            mProcThread = new HandlerThread(getClass().getName());
            mProcThread.start();

            mUiHandler = new Handler(getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return uiHandlerCallback(msg);
                }
            });

            mProcHandler = new Handler(mProcThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return procHandlerCallback(msg);
                }
            });
        }

        // initTitte runs last, after toolbar and txtCenter are found, so it can set titles even
        // before a subclass calls setContentView.
        initTitte();
    }

    protected boolean useHandleThread() {
        return false;
    }

    /**
     * The subclass layout is inflated as a child of the base_root_content FrameLayout, which keeps
     * the toolbar above it. onSupportContentChangedExt is then called as a hook.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        FrameLayout parentView = (FrameLayout) findViewById(R.id.base_root_content);
        inflater.inflate(layoutResID, parentView);
        onSupportContentChangedExt();
    }

    /**
     * 创建view的回调
     */
    public void onSupportContentChangedExt() {
    }

    /**
     * Fetching the view also makes it visible, so callers that only customize it still reveal the
     * center title.
     */
    public TextView getCenterTextView() {
        txtCenter.setVisibility(View.VISIBLE);
        return txtCenter;
    }

    /**
     * 初始化title
     */
    public void initTitte() {
    }

    public void setCenterTitleName(int info) {
        txtCenter.setVisibility(View.VISIBLE);
        txtCenter.setText(info);
    }

    public void setCenterTitleName(String info) {
        txtCenter.setVisibility(View.VISIBLE);
        txtCenter.setText(info);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow goes through onActionBarBackClick, but the return value still comes from the
     * superclass for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://左上角返回键
                onActionBarBackClick();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected WaitingDialog getSingleDialog() {
        if (null == waitingDialog) {
            waitingDialog = new WaitingDialog(this);
        }
        return waitingDialog;
    }

    /**
     * Every call goes through runOnUiThread, which runs immediately on the main thread or posts
     * otherwise, so this is callable from any thread.
     */
    protected void showSingleDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == waitingDialog) {
                    waitingDialog = new WaitingDialog(BaseFragmentActivity.this);
                }
                waitingDialog.setMessage(msg);
                waitingDialog.show();
            }
        });
    }

    /**
     * The no-cancel flags stay on the shared dialog for later shows, because nothing resets them.
     */
    public void showNotCancelableDialog(String msg) {
        Dialog dialog = getSingleDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        showSingleDialog(msg);
    }

    /**
     * The null and isShowing checks run inside the runnable on the main thread, so a show already
     * queued there completes before this cancel is evaluated.
     */
    public void closeSingleDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.cancel();
                    }
                }
            }
        });
    }

    public void setActionBarTitle(int title) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    public void setActionBarTitle(CharSequence title) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    public void setActionBarIcon(int iconRes) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setIcon(iconRes);
    }

    public void setActionBarIcon(Drawable icon) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setIcon(icon);
    }

    /**
     * 设置ActionBar的显示选项
     */
    public void setActionBarDisplayOptions(int options, int mask) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(options, mask);
        }
    }

    /**
     * 返回键点击事件，默认触发onActionBarHomeClick，
     * 若onActionBarHomeClick未处理，则关闭当前页面
     */
    protected void onActionBarBackClick() {
        if (!onActionBarHomeClick()) {
            finish();
        }
    }

    /**
     * The default returns false, so a back click finishes the activity unless a subclass handles
     * it and returns true.
     */
    protected boolean onActionBarHomeClick() {
        return false;
    }

    /**
     * 是否显示actionbar,去掉actionabar返回false否则返回true
     *
     * @return
     */
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onResume(boolean umeng) {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onPause(boolean umeng) {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After quitting the worker looper, queued callbacks and messages are removed from both
        // handlers so that no pending work runs after destruction.
        if (null != mProcThread) {
            mProcThread.quit();
            mProcThread = null;
        }
        if (null != mProcHandler) {
            mProcHandler.removeCallbacksAndMessages(null);
        }
        if (null != mUiHandler) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        Log.D(TAG, "onDestroy");
        super.onDestroy();
    }

    protected boolean isRootActivity() {
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    protected Handler getUiHandler() {
        return mUiHandler;
    }

    public Handler getProcHandler() {
        return mProcHandler;
    }

    protected boolean uiHandlerCallback(Message msg) {
        return false;
    }

    protected boolean procHandlerCallback(Message msg) {
        return false;
    }

    protected void initView() {

    }

    protected void setDefaultValues() {

    }

    protected void bindEvents() {

    }

    protected void loadData() {

    }

    /**
     * Same reuse and top offset of a fifth of the screen height as in the fragment base; it uses
     * this activity as the context and has no null-Activity guard.
     */
    public void showToast(String info) {
        if (null == mToast) {
            mToast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mToast.setGravity(Gravity.TOP, 0, dm.heightPixels / 5);
        } else {
            mToast.setText(info);
        }
        mToast.show();
    }

    public void showToast(int resId) {
        if (null == mToast) {
            mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mToast.setGravity(Gravity.TOP, 0, dm.heightPixels / 5);
        } else {
            mToast.setText(resId);
        }
        mToast.show();
    }

    public void showToastOnUiThread(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(resId);
            }
        });
    }

    /**
     * A null message is dropped before posting, whereas the resource-id overload has no such
     * check.
     */
    public void showToastOnUiThread(final String info) {
        if (info != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(info);
                }
            });
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 查找view
     */
    public <T extends View> T findView(int id) {
        // Unchecked cast: the type comes from the assignment target, so a wrong view type throws
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * 处理异常
     *
     * @param exception
     */
    public void doException(Exception exception) {
        doException(exception, true);
    }

    /**
     * 处理异常
     *
     * @param exception
     * @param show      如果没有网络是否提示没有网络
     */
    public void doException(Exception exception, boolean show) {
        // A null exception counts as no network and shows error_network only when show is true.
        // Server codes that ErrorCodeUtils flags open relogin, other server and network errors
        // show their message, and other exception types are ignored.
        if (exception != null) {
            if (exception instanceof ServerException) {
                String errorMessage = ((ServerException) exception).getErrorMessage();
                if (ErrorCodeUtils.needReLogin(((ServerException) exception).getErrorCode())) {
                    doLoginOnOther(errorMessage);
                } else {
                    showToastOnUiThread(errorMessage);
                }
            } else if (exception instanceof NetworkException) {
                showToastOnUiThread(((NetworkException) exception).getErrorMessage());
            }
        } else {
            if (show) {
                showToastOnUiThread(R.string.error_network);
            }
        }
    }


    /**
     * 检测场景权限
     */
    public void checkPermission(int requestCode, @NonNull PermissionListener listener,
                                @NonNull String... permissions) {
        // The listener is stored first so that onRequestPermissionsResult can reach it later. If
        // PermissionUtil.hasPermission returns true, onSucceed is called at once with the full
        // requested list, e.g. [CAMERA, RECORD_AUDIO]; otherwise the system request starts and its
        // result arrives asynchronously.
        this.permissionListener = listener;
        if (PermissionUtil.hasPermission(this, permissions)) {
            List<String> grantedPermissions = new ArrayList<>();
            // Copies the varargs in their given order, keeping any duplicates.
            for (int i = 0; i < permissions.length; i++) {
                grantedPermissions.add(permissions[i]);
            }
            listener.onSucceed(requestCode, grantedPermissions);
        } else {
            PermissionUtil.requestPermissions(this, requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any request code go to the single stored listener along with that code, and
        // the listener is not cleared afterwards.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
        }
    }

    /**
     * 在别处登陆，与服务同步
     *
     * @param msg 文案描述
     */

    protected void doLoginOnOther(String msg) {
        // Same relogin launch as in the fragment base: the time extra is fixed at 0 and the server
        // message is passed as the text.
        Intent intent = new Intent(mContext, ReloginDialogActivity.class);
        intent.putExtra(Constants.RE_LOGIN_TIME, 0);
        intent.putExtra(Constants.RE_LOGIN_MSG, msg);
        mContext.startActivity(intent);
    }
}
