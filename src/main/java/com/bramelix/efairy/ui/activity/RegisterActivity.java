/*
 * Logs a user in with phone number and SMS code through LoginPresenter. A request from
 * btn_get_code that succeeds leads getCodeFinish to start a 61-second CountDownTimer. Its ticks
 * are posted to handler, which rewrites that button's label each second and finally sets the
 * resend label. The label doubles as the button's state: requests go out only while it reads
 * get_message_verify or login_resend_sms. Editing the phone resets the label and cancels the
 * timer, and a successful login sets RESULT_OK so a calling screen can close too.
 */
package com.bramelix.efairy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;
import com.bramelix.efairy.ui.iview.ILogin;
import com.bramelix.efairy.ui.presenter.LoginPresenter;
import com.bramelix.efairy.utils.ActivityUtils;
import com.bramelix.efairy.utils.AndroidUtils;
import com.bramelix.efairy.utils.PreferencesUtil;
import com.bramelix.efairy.utils.StringUtils;

/**
 * 使用手机号和验证码登录
 */
public class RegisterActivity extends SwipeBackBaseActivity implements ILogin, View.OnClickListener {
    /**
     * Message codes for handler: a countdown tick, countdown over, and restoring the initial
     * label.
     */
    public static final int OPERATION_SMS_TXT = 0x10;
    public static final int OPERATION_SMS_SHOW = 0x11;
    public static final int OPERATION_SMS_FINISH = 0x12;
    private String mPhone;

    private Button mBtnStartLogin;// 登录
    private EditText mPhoneEdit, mCodeEdit;
    private Button mBtnGetCode;// 获取验证码

    private ILoginPresenter mPresenter;
    /**
     * Created lazily on the first successful code request and then reused; also cancelled on phone
     * edits and in onDestroy.
     */
    private CountDownTimer registerDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_register);

        setCenterTitleName(R.string.phone_check);

        initView();
        bindEvents();
        loadData();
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
        mCodeEdit = (EditText) findView(R.id.et_code);
        mBtnGetCode = (Button) findView(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(this);
    }

    @Override
    protected void bindEvents() {
        // The prefill below runs before the watchers are attached, so the button stays disabled
        // until a field is edited, even when a saved phone fills in.
        mBtnStartLogin.setEnabled(false);
        // 获取本地记录的上一次用户，如果有自动填充
        String savedPhone = PreferencesUtil.getInstance().getString(PreferencesUtil.PrefType.system, "last_login_user_phone", "");
        mPhoneEdit.setText(savedPhone);

        mCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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

        mPhoneEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringUtils.setEditInputPhoneSeparator(mPhoneEdit);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (mCodeEdit.getText().length() > 0) {
                        mBtnStartLogin.setEnabled(true);
                    } else {
                        mBtnStartLogin.setEnabled(false);
                    }
                } else {
                    mBtnStartLogin.setEnabled(false);
                }
                // A new number can request a code at once: the label goes back to
                // get_message_verify, which onClick accepts, and the countdown stops so no later
                // tick overwrites it.
                mBtnGetCode.setText(R.string.get_message_verify);
                if (registerDownTimer != null)
                    registerDownTimer.cancel();
            }
        });
    }

    @Override
    public void initTitte() {
    }

    /**
     * 开始倒计时
     */
    public void startRegisterTime() {
        // Cancelling before starting restarts a timer that is already running, so each successful
        // request counts down from the full 61 seconds.
        initCountDownTimer();
        registerDownTimer.cancel();
        registerDownTimer.start();
    }

    private void initCountDownTimer() {
        if (registerDownTimer == null)
            registerDownTimer = new CountDownTimer(61000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left by integer division, so 45300 ms gives 45; the long is
                    // boxed to Long as the message obj.
                    long tick = millisUntilFinished / 1000;
                    handler.obtainMessage(OPERATION_SMS_TXT, tick).sendToTarget();
                }

                @Override
                public void onFinish() {
                    // Reached only when the countdown runs out; cancel() from a phone edit or
                    // onDestroy does not call onFinish.
                    handler.obtainMessage(OPERATION_SMS_SHOW).sendToTarget();
                }
            };
    }

    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so
     * handleMessage may update mBtnGetCode.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPERATION_SMS_SHOW:
                    mBtnGetCode.setText(R.string.login_resend_sms);
                    break;
                case OPERATION_SMS_FINISH:
                    mBtnGetCode.setText(R.string.get_message_verify);
                    break;
                case OPERATION_SMS_TXT:
                    // Cast back to Long, matching the boxed value onTick posts.
                    long tick = (Long) msg.obj;
                    // Fills the tick count into the reg_heavy_texting format. While this text
                    // shows, it matches neither label onClick accepts, so presses do nothing until
                    // the countdown ends.
                    mBtnGetCode.setText(String.format(getString(R.string.reg_heavy_texting), tick));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void loadData() {
        mPresenter = new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep posting to this screen's views.
        if (registerDownTimer != null)
            registerDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_next: {// 登录
                // validateCode runs only when the phone has passed, and the mPhone set there is
                // what login sends.
                if (validate() && validateCode()) {
                    showSingleDialog("正在登录..");
                    mPresenter.login(mPhone, mCodeEdit.getText().toString());
                }
            }
            break;
            case R.id.btn_get_code: {
                // Compares against the localized label text, so a request is sent only when the
                // label is one of the two idle strings.
                if (getResources().getString(R.string.login_resend_sms).equals(mBtnGetCode.getText().toString())) {
                    if (validate()) {
                        mCodeEdit.setText("");
                        // On resend the code field is cleared and focused; a first request only
                        // clears it.
                        mCodeEdit.requestFocus();
                        mPresenter.getCheckCode(mPhone);
                    }
                } else if (getResources().getString(R.string.get_message_verify).equals(mBtnGetCode.getText().toString())) {
                    if (validate()) {
                        mCodeEdit.setText("");
                        mPresenter.getCheckCode(mPhone);
                    }
                }
            }
            break;
            case R.id.tv_depaisen_service: {// 服务条款
                Intent intent = new Intent(this, UserProtocolActivity.class);
                startActivity(intent);
            }
            break;
        }
    }


    @Override
    public void loginFinish(boolean isOk, String data, String msg) {
        closeSingleDialog();
        if (isOk) {
            ActivityUtils.startMainHomeActivity(this);
            // RESULT_OK lets a caller that started this screen for result, like
            // PasswdLoginActivity, finish itself as well.
            setResult(RESULT_OK);
            finish();
        } else {
            showToastOnUiThread(msg);
        }
    }

    @Override
    public void getCodeFinish(boolean isOk, String code, String msg) {
        if (isOk) {
            showToastOnUiThread("验证码已发送，请短信查收");
            // The countdown starts only after the presenter confirms the code was sent; on failure
            // the label stays clickable so the user can retry.
            startRegisterTime();
        } else {
            showToastOnUiThread(msg);
        }
    }

    private boolean validate() {
        boolean valid = false;
        // Reset first so that a failed check never leaves an earlier number in mPhone for the
        // presenter calls.
        mPhone = null;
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

    private boolean validateCode() {
        boolean valid = true;
        if (StringUtils.isNull(mCodeEdit)) {
            showToast("验证码不能为空");
            mCodeEdit.requestFocus();
            valid = false;
        }
        return valid;
    }
}
