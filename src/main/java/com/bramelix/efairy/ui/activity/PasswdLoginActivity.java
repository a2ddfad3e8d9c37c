/*
 * Logs a user in with phone number and password through LoginPresenter, and hands off to
 * RegisterActivity for login by code. bindEvents prefills the last phone number and keeps the
 * login button enabled only while both fields hold text; loadData creates the presenter, which
 * later calls back loginFinish. A login click validates the phone, then the password, shows a
 * progress dialog and calls loginUsePasswd. If RegisterActivity returns RESULT_OK, as it does
 * after a successful login, this screen finishes as well.
 */
package com.bramelix.efairy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.Ipresenter.ILoginPresenter;
import com.bramelix.efairy.ui.activity.global.UserProtocolActivity;
import com.bramelix.efairy.ui.base.BaseFragmentActivity;
import com.bramelix.efairy.ui.iview.ILogin;
import com.bramelix.efairy.ui.presenter.LoginPresenter;
import com.bramelix.efairy.utils.ActivityUtils;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.PreferencesUtil;
import com.bramelix.efairy.utils.StringUtils;

/**
 * 使用手机号和密码登录
 */
public class PasswdLoginActivity extends BaseFragmentActivity implements ILogin, View.OnClickListener {


    /**
     * Phone number with separators removed. Only a successful validate() sets it, and each check
     * first resets it to null, so it is never stale when sent to the presenter.
     */
    private String mPhone;
    /**
     * Request code for RegisterActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE = 256;

    private Button mBtnStartLogin;// 登录
    private EditText mPhoneEdit, mPasswdEdit;
    private Button mBtnLoginByCode;// 验证码登录

    private ILoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_passwd_login);

        setCenterTitleName(R.string.passwd_login);

        initView();
        bindEvents();
        loadData();
        // Stores the current version code under the open_app_first_ key each time this screen is
        // created.
        PreferencesUtil.getInstance().putInt(PreferencesUtil.PrefType.system, "open_app_first_", AndroidUtils.getVersionCode(getContext()));
    }

    @Override
    protected void initView() {
        findView(R.id.btn_get_code).setOnClickListener(this);
        TextView textView = (TextView) findView(R.id.tv_depaisen_service);
        textView.setOnClickListener(this);
        if (EFApplication.isEfairyApp()) {
            textView.setText(R.string.service_efairy);
        } else if (EFApplication.isCciotApp()) {
            textView.setText(R.string.service_cciot);
        }
        mBtnStartLogin = (Button) findView(R.id.btn_login_next);
        mBtnStartLogin.setOnClickListener(this);
        mPhoneEdit = (EditText) findView(R.id.et_number);
        mPasswdEdit = (EditText) findView(R.id.et_code);
        // btn_get_code is the same view wired at the top of this method; here it is kept as
        // mBtnLoginByCode and opens RegisterActivity for result.
        mBtnLoginByCode = (Button) findView(R.id.btn_get_code);
        mBtnLoginByCode.setOnClickListener(this);
    }

    @Override
    protected void bindEvents() {
        // Disabled up front. The prefill on the next lines runs before the watchers are attached,
        // so the button stays disabled until either field is edited.
        mBtnStartLogin.setEnabled(false);
        // 获取本地记录的上一次用户，如果有自动填充
        String savedPhone = PreferencesUtil.getInstance().getString(PreferencesUtil.PrefType.system, "last_login_user_phone", "");
        mPhoneEdit.setText(savedPhone);

        //密码
        mPasswdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only when both password and phone are non-empty; the phone
                // watcher mirrors this check from the other side.
                if (s.length() > 0) {
                    if (mPhoneEdit.getText().length() > 0) {
                        mBtnStartLogin.setEnabled(true);
                    } else {
                        mBtnStartLogin.setEnabled(false);
                    }
                } else {
                    mBtnStartLogin.setEnabled(false);
                }
            }
        });

        //手机号
        mPhoneEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies StringUtils' phone separator formatting as the number is typed;
                // validate() removes the separators again with getEditInputTextWithoutSeparator
                // before the number is used.
                StringUtils.setEditInputPhoneSeparator(mPhoneEdit);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (mPasswdEdit.getText().length() > 0) {
                        mBtnStartLogin.setEnabled(true);
                    } else {
                        mBtnStartLogin.setEnabled(false);
                    }
                } else {
                    mBtnStartLogin.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter = new LoginPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_next: {// 登录
                // && short-circuits, so the password is checked, and its toast shown, only when
                // the phone number has passed.
                if (validate() && validatePasswd()) {
                    showSingleDialog("正在登录..");
                    // The presenter reports back through loginFinish, which closes this dialog.
                    mPresenter.loginUsePasswd(mPhone, mPasswdEdit.getText().toString());
                }
            }
            break;
            case R.id.btn_get_code: {
                Intent intent = new Intent(getContext(), RegisterActivity.class);
                // Started for result so that a successful login there, which sets RESULT_OK, also
                // closes this screen.
                startActivityForResult(intent, REQUEST_CODE);

            }
            break;
            case R.id.tv_depaisen_service: {// 服务条款
                Intent intent = new Intent(getContext(), UserProtocolActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    private boolean validate() {
        boolean valid = false;
        mPhone = null;
        // An empty field gives the empty-number toast and focus. Text that is blank once
        // separators are removed gives the invalid-number toast instead.
        if (StringUtils.isNull(mPhoneEdit)) {
            showToast("手机号码不能为空");
            mPhoneEdit.requestFocus();
        } else {
            String phone = StringUtils.getEditInputTextWithoutSeparator(mPhoneEdit);
            if (!StringUtils.isBlank(phone)) {
                mPhone = phone;
                valid = true;
            } else {
                showToast("手机号码不合法");
            }
        }
        return valid;
    }

    private boolean validatePasswd() {
        boolean valid = true;
        if (StringUtils.isNull(mPasswdEdit)) {
            showToast("密码不能为空");
            mPasswdEdit.requestFocus();
            valid = false;
        }
        return valid;
    }

    @Override
    public void loginFinish(boolean isOk, String data, String msg) {
        // Closes the dialog opened in onClick in both outcomes; on failure the presenter's message
        // is shown via showToastOnUiThread.
        closeSingleDialog();
        if (isOk) {
            ActivityUtils.startMainHomeActivity(this);
            finish();
        } else {
            showToastOnUiThread(msg);
        }
    }

    @Override
    public void getCodeFinish(boolean isOk, String code, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED after backing out of RegisterActivity, keeps
        // this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    finish();
                    break;
            }
        }
    }

}
