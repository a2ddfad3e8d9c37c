/*
 * Runs phone logins, by code or by password, and verification code requests, and reports each
 * outcome to an ILogin view. Both logins share one flow. A response with err_code 200 and a result
 * saves the login info and then connects to RongCloud with the returned token. Success reaches the
 * view only from connectToRongYun, after that connection succeeds and the push alias is set. Every
 * other outcome calls loginFinish with false and a message taken from the response, the error-code
 * table or the exception.
 */
package com.bramelix.efairy.ui.presenter;

import android.text.TextUtils;

import com.bramelix.efairy.model.ResultInfo;
import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.request.CheckCodeRequest;
import com.bramelix.efairy.model.request.LoginRequest;
import com.bramelix.efairy.model.request.PasswdLoginRequest;
import com.bramelix.efairy.model.response.LoginResponse;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.exception.ServerException;
import com.bramelix.efairy.ui.Ipresenter.ILoginPresenter;
import com.bramelix.efairy.ui.iview.ILogin;
import com.bramelix.efairy.utils.Base64Utils;
import com.bramelix.efairy.utils.ErrorCodeUtils;
import com.bramelix.efairy.utils.JiGuangPushUtil;
import com.bramelix.efairy.utils.StringUtils;
import com.bramelix.efairy.utils.log.Log;

import io.rong.imlib.RongIMClient;

public class LoginPresenter implements ILoginPresenter {

    private final static String TAG = LoginPresenter.class.getName();

    /**
     * Set once in the constructor and receives every outcome.
     */
    private ILogin mLogin;

    public LoginPresenter(ILogin login) {
        mLogin = login;
    }

    @Override
    public void login(final String phone, String code) {

        // phone is final because onSuccess saves it with the login info.
        HttpManager.getInstance().sendRequest(new LoginRequest(phone, code, new Response.Listener<ResultInfo<LoginResponse>>() {
            @Override
            protected void onSuccess(ResultInfo<LoginResponse> response) {
                // Three cases: a result is present; there is no result but there is a message; or
                // there is neither, which gets a generic failure text.
                if (response != null && response.result != null) {
                    if (mLogin != null) {
                        // This branch does not call loginFinish; connectToRongYun reports the
                        // outcome once the IM connection ends.
                        if (response.err_code == 200) {
                            CacheManager.saveLoginInfo(response.result, phone);
                            connectToRongYun(response.result.rongcloud_token);
                        } else {
                            // An empty msg is replaced by the text for err_code; a non-empty msg
                            // is Base64-decoded first.
                            mLogin.loginFinish(false, "", TextUtils.isEmpty(response.msg) ? ErrorCodeUtils.getErrorMsgByCode(response.err_code) : Base64Utils.decodeStr(response.msg));
                        }
                    }
                } else if (response != null && !TextUtils.isEmpty(response.msg)) {
                    // Here msg is passed as received, without the Base64 decoding used above.
                    mLogin.loginFinish(false, "", response.msg);
                } else {
                    mLogin.loginFinish(false, "", "登录失败");
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                // A null exception produces no callback, so the view hears nothing.
                if (exception != null) {
                    Log.D(TAG, exception.getErrorMessage());
                    if (exception instanceof ServerException) {
                        mLogin.loginFinish(false, "", ((ServerException) exception).getErrorMessage());
                    } else {
                        mLogin.loginFinish(false, "", exception.getErrorMessage());
                    }
                }
            }
        }));
    }

    @Override
    public void loginUsePasswd(final String phone, final String passwd) {
        // Same flow as login, but the request carries the password instead of a code.
        HttpManager.getInstance().sendRequest(new PasswdLoginRequest(phone, passwd, new Response.Listener<ResultInfo<LoginResponse>>() {
            @Override
            protected void onSuccess(ResultInfo<LoginResponse> response) {
                if (response != null && response.result != null) {
                    if (mLogin != null) {
                        if (response.err_code == 200) {
                            CacheManager.saveLoginInfo(response.result, phone);
                            connectToRongYun(response.result.rongcloud_token);
                        } else {
                            mLogin.loginFinish(false, "", TextUtils.isEmpty(response.msg) ? ErrorCodeUtils.getErrorMsgByCode(response.err_code) : Base64Utils.decodeStr(response.msg));
                        }
                    }
                } else if (response != null && !TextUtils.isEmpty(response.msg)) {
                    mLogin.loginFinish(false, "", response.msg);
                } else {
                    mLogin.loginFinish(false, "", "登录失败");
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (exception != null) {
                    Log.D(TAG, exception.getErrorMessage());
                    if (exception instanceof ServerException) {
                        mLogin.loginFinish(false, "", ((ServerException) exception).getErrorMessage());
                    } else {
                        mLogin.loginFinish(false, "", exception.getErrorMessage());
                    }
                }
            }
        }));
    }


    @Override
    public void getCheckCode(String phone) {
        HttpManager.getInstance().sendRequest(new CheckCodeRequest(phone, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                // Only a non-empty response string counts as sent; a null or empty one produces no
                // callback.
                if (response != null && !TextUtils.isEmpty(response)) {
                    mLogin.getCodeFinish(true, "", null);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (exception instanceof ServerException) {
                    String msg = ((ServerException) exception).getErrorMessage();
                    // A ServerException with a blank message falls back to the text for its error
                    // code.
                    mLogin.getCodeFinish(false, "", StringUtils.isStickBlank(msg) ? ErrorCodeUtils.getErrorMsgByCode(((ServerException) exception).getErrorCode()) : msg);
                } else {
                    mLogin.getCodeFinish(false, "", exception.getErrorMessage());
                }
            }
        }));
    }

    /**
     * Finishes a login that the server accepted; the login info is already cached before any of
     * these callbacks run.
     */
    private void connectToRongYun(String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                Log.D(TAG, "融云登录onTokenIncorrect");
                // A rejected token is reported as a failed login.
                if (mLogin != null)
                    mLogin.loginFinish(false, "", "融云登录token无效");
            }

            @Override
            public void onSuccess(String userid) {
                Log.D(TAG, "融云登录成功 用户Userid = " + userid);
                if (mLogin != null) {
                    Log.D(TAG, "极光推送设置别名 = " + userid);
                    // The push alias is set to the RongCloud user id before success is reported.
                    // Push stopped by a logout must resume first, or the alias is ignored.
                    JiGuangPushUtil.resumePush();
                    // The view is told of success only after the alias is set.
                    JiGuangPushUtil.setAlias(1, userid);
                    mLogin.loginFinish(true, "", "");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.D(TAG, "融云登录失败 errorCode = " + errorCode);
                // Any other connection error is also reported as a failed login.
                if (mLogin != null)
                    mLogin.loginFinish(false, "", "融云登录失败");
            }
        });
    }
}
