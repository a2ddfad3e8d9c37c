/*
 * Password change screen. It reads the old and new passwords, checks only that both are nonempty,
 * and sends them in a PutPasswdRequest through HttpManager. A progress dialog covers the wait.
 * Success closes the dialog, shows a toast and finishes the screen; failure closes it and passes
 * the exception to doException, leaving the screen open for another try.
 */
package com.bramelix.efairy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.request.PutPasswdRequest;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;

/**
 * 修改密码：原密码由服务端校验
 */
public class ChangePasswdActivity extends SwipeBackBaseActivity {

    private EditText etOldPasswd;
    private EditText etNewPasswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_passwd);
        // initView is called here, after setContentView, because it looks up views that exist only
        // once the layout is set.
        initView();
    }

    @Override
    public void initTitte() {
        setCenterTitleName(R.string.change_passwd);
    }

    @Override
    protected void initView() {
        etOldPasswd = findView(R.id.et_old_passwd);
        etNewPasswd = findView(R.id.et_new_passwd);
        findView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String oldPasswd = etOldPasswd.getText().toString();
        String newPasswd = etNewPasswd.getText().toString();
        // Checks run in field order, so with both fields empty only the old-password hint appears;
        // nothing on the device checks length or compares the old and new values.
        if (TextUtils.isEmpty(oldPasswd)) {
            showToast(R.string.hint_old_passwd);
            return;
        }
        if (TextUtils.isEmpty(newPasswd)) {
            showToast(R.string.hint_new_passwd);
            return;
        }
        showSingleDialog(getString(R.string.submitting));
        HttpManager.getInstance().sendRequest(new PutPasswdRequest(oldPasswd, newPasswd, new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                closeSingleDialog();
                showToast(R.string.change_passwd_success);
                finish();
            }

            @Override
            protected void onFail(NetworkException exception) {
                closeSingleDialog();
                doException(exception);
            }
        }));
    }
}
