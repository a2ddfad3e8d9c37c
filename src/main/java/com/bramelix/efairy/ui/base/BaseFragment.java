/*
 * Gives fragments a shared toolkit: a lazily created waiting dialog, an optional pair of handlers,
 * a reused toast shown near the top, and a mapping of server and network exceptions to toasts or a
 * relogin screen. When a subclass returns true from useHandleThread, onCreate starts a background
 * HandlerThread whose messages go to procHandlerCallback, plus a main-looper handler whose
 * messages go to uiHandlerCallback; onDestroy quits that thread. The dialog helpers post through
 * the UI handler when it exists and otherwise act directly on the calling thread. The toast
 * helpers post through the host Activity's runOnUiThread instead.
 */
package com.bramelix.efairy.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bramelix.efairy.R;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.exception.ServerException;
import com.bramelix.efairy.ui.activity.global.ReloginDialogActivity;
import com.bramelix.efairy.ui.widget.WaitingDialog;
import com.bramelix.efairy.utils.Constants;
import com.bramelix.efairy.utils.ErrorCodeUtils;
import com.bramelix.efairy.utils.log.Log;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "YS.BaseFragment";

    /**
     * Set to the host Activity in onCreate and returned by the overridden getContext, so it is
     * null until onCreate runs.
     */
    protected Context mContext;
    /**
     * Main-looper handler that stays null unless useHandleThread returns true; while it is null,
     * the dialog helpers run on whatever thread calls them.
     */
    private Handler mUiHandler;
    /**
     * One Toast is reused by both showToast overloads, so each new message replaces the text
     * shown.
     */
    private Toast mToast;

    private Handler mProcHandler;
    private HandlerThread mProcThread;

    /**
     * Single dialog shared by every dialog helper, created on first use with the host Activity.
     */
    private WaitingDialog waitingDialog;

    protected WaitingDialog getSingleDialog() {
        if (null == waitingDialog) {
            waitingDialog = new WaitingDialog(getActivity());
        }
        return waitingDialog;
    }

    /**
     * With the UI handler present, creation, message update and show all run inside the posted
     * runnable on the main looper; without it, the same steps run on the caller's thread.
     */
    protected void showSingleDialog(final String msg) {
        if (getUiHandler() != null) {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null == waitingDialog) {
                        waitingDialog = new WaitingDialog(getActivity());
                    }
                    waitingDialog.setMessage(msg);
                    waitingDialog.show();
                }
            });
        } else {
            if (null == waitingDialog) {
                waitingDialog = new WaitingDialog(getActivity());
            }
            waitingDialog.setMessage(msg);
            waitingDialog.show();
        }
    }

    /**
     * The no-cancel flags are set on the shared instance and nothing resets them, so later
     * showSingleDialog calls also show a dialog that cannot be cancelled.
     */
    protected void showNotCancelableDialog(String msg) {
        Dialog dialog = getSingleDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        showSingleDialog(msg);
    }

    /**
     * The null and isShowing check runs on the calling thread before any post, so a show still
     * waiting in the handler queue reads as not showing and is not cancelled by this call.
     */
    protected void closeSingleDialog() {
        if (null != this.waitingDialog && this.waitingDialog.isShowing()) {
            if (getUiHandler() != null) {
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.cancel();
                    }
                });
            } else {
                waitingDialog.cancel();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.D(TAG, "onCreate");
        mContext = getActivity();

        // The worker thread is named after the concrete subclass, so each fragment type's thread
        // carries that class name.
        if (useHandleThread()) {
            mProcThread = new HandlerThread(getClass().getName());
            mProcThread.start();

            // The main looper is taken from getActivity(), so the host Activity must be attached
            // by the time onCreate runs.
            mUiHandler = new Handler(getActivity().getMainLooper(), new Handler.Callback() {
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
    }

    /**
     * Subclasses return true to get the worker thread and both handlers; with the default false,
     * getUiHandler and getProcHandler return null.
     */
    protected boolean useHandleThread() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Quitting the looper discards messages still queued for the worker thread; the handler
        // fields themselves are left set.
        if (null != mProcThread) {
            mProcThread.quit();
            mProcThread = null;
        }
        super.onDestroy();
    }

    protected boolean isRootActivity() {
        return false;
    }

    /**
     * Returns the Activity captured in onCreate rather than the framework's host context, so the
     * value is null before onCreate and is not cleared later in this class.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    public Handler getUiHandler() {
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

    protected void initView(View view) {

    }

    protected void setDefaultValues() {

    }

    protected void bindEvents() {

    }

    /**
     * On first creation the toast is anchored at the top and pushed down by a fifth of the screen
     * height, e.g. 1920 px tall gives a 384 px offset. Nothing happens when the fragment has no
     * Activity.
     */
    public void showToast(String info) {
        if (getActivity() != null) {
            if (null == mToast) {
                mToast = Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                mToast.setGravity(Gravity.TOP, 0, dm.heightPixels / 5);
            } else {
                mToast.setText(info);
            }
            mToast.show();
        }
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            if (null == mToast) {
                mToast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                mToast.setGravity(Gravity.TOP, 0, dm.heightPixels / 5);
            } else {
                mToast.setText(resId);
            }
            mToast.show();
        }
    }

    /**
     * getActivity is checked on the calling thread, and showToast checks it again when the
     * runnable runs on the main thread.
     */
    public void showToastOnUiThread(final int resId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(resId);
                }
            });
        }
    }

    public void showToastOnUiThread(final String info) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(info);
                }
            });
        }
    }

    /**
     * 查找view
     */
    public <T extends View> T findView(View container, int id) {
        // The return type is inferred from the assignment target, so a mismatched view type fails
        // with ClassCastException where the result is assigned.
        return container.findViewById(id);
    }

    /**
     * 处理异常
     *
     * @param exception
     */
    public void doException(Exception exception) {
        // Passes true, so a null exception shows the generic network error.
        doException(exception, true);
    }

    /**
     * 处理异常
     *
     * @param exception
     * @param show      如果没有网络是否提示没有网络
     */
    public void doException(Exception exception, boolean show) {
        // A null exception is treated as having no network, and error_network is shown only when
        // show is true. ServerException codes that ErrorCodeUtils flags open the relogin screen,
        // while other server errors show their message. NetworkException also shows its message,
        // and any other exception type produces no feedback.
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
     * 在别处登陆，与服务同步
     *
     * @param msg 文案描述
     */
    protected void doLoginOnOther(String msg) {
        // The relogin time extra is fixed at 0 and the server message is passed through. Launching
        // through mContext bypasses this fragment's startActivity override and its slide
        // transition.
        Intent intent = new Intent(mContext, ReloginDialogActivity.class);
        intent.putExtra(Constants.RE_LOGIN_TIME, 0);
        intent.putExtra(Constants.RE_LOGIN_MSG, msg);
        mContext.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition is called right after the launch, as the framework requires,
        // so the new screen slides in from the right; getActivity must be non-null here.
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_right);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Hiding happens only when some view in the Activity holds focus, because the window token
        // comes from that view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
