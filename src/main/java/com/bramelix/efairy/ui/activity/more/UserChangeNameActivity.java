/*
 * Edits one field of the user profile, chosen by the EDIT_TYPE extra. The field is prefilled from
 * the passed UpLoadUserInfo, and the whole object is sent back through ChangUserInfoRequest. The
 * three switches in getFieldName, getValue and setValue map the same type to a label, a getter and
 * a setter, so a new type must be added to all three in step. save trims and checks the input,
 * writes it into upLoadUserInfo, and shows a dialog until the server replies. A reply of 200 sets
 * RESULT_OK and closes the screen.
 */
package com.bramelix.efairy.ui.activity.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bramelix.efairy.R;
import com.bramelix.efairy.model.request.ChangUserInfoRequest;
import com.bramelix.efairy.model.user.UpLoadUserInfo;
import com.bramelix.efairy.network.HttpManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.ui.base.SwipeBackBaseActivity;

/**
 * 修改一项用户信息：EDIT_TYPE 256昵称、257公司、258公司地址、259邮箱；成功后RESULT_OK
 */
public class UserChangeNameActivity extends SwipeBackBaseActivity {

    /**
     * Values of the EDIT_TYPE extra. Any other value, including a missing extra, falls to the
     * nickname branch of every switch.
     */
    static final int TYPE_NICKNAME = 256;
    static final int TYPE_COMPANY = 257;
    static final int TYPE_COMPANY_ADDRESS = 258;
    static final int TYPE_EMAIL = 259;

    private int editType;
    private UpLoadUserInfo upLoadUserInfo;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that getFieldName already knows the type if initTitte runs
        // during the base class setup.
        editType = getIntent().getIntExtra("EDIT_TYPE", TYPE_NICKNAME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_change_name);
        // 用户信息未加载完时为null：只提交本项，其余字段为null不会发送
        upLoadUserInfo = (UpLoadUserInfo) getIntent().getSerializableExtra("USER_INFO_ENTRY");
        if (upLoadUserInfo == null) {
            upLoadUserInfo = new UpLoadUserInfo();
        }
        initView();
        setDefaultValues();
    }

    @Override
    public void initTitte() {
        setCenterTitleName(getFieldName());
    }

    @Override
    protected void initView() {
        etContent = findView(R.id.et_content);
        findView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void setDefaultValues() {
        // The hint reuses the field label resource, so an empty field of type 259 shows the email
        // label.
        etContent.setHint(getFieldName());
        String value = getValue();
        if (value != null) {
            etContent.setText(value);
            // Puts the cursor after the existing text, for example at index 5 for a five-character
            // nickname.
            etContent.setSelection(value.length());
        }
    }

    private int getFieldName() {
        switch (editType) {
            case TYPE_COMPANY:
                return R.string.company;
            case TYPE_COMPANY_ADDRESS:
                return R.string.company_address;
            case TYPE_EMAIL:
                return R.string.email;
            default:
                return R.string.nickname;
        }
    }

    private String getValue() {
        switch (editType) {
            case TYPE_COMPANY:
                return upLoadUserInfo.getEfairyuser_company();
            case TYPE_COMPANY_ADDRESS:
                return upLoadUserInfo.getEfairyuser_company_address();
            case TYPE_EMAIL:
                return upLoadUserInfo.getEfairyuser_email();
            default:
                return upLoadUserInfo.getEfairyuser_nickname();
        }
    }

    private void setValue(String value) {
        switch (editType) {
            case TYPE_COMPANY:
                upLoadUserInfo.setEfairyuser_company(value);
                break;
            case TYPE_COMPANY_ADDRESS:
                upLoadUserInfo.setEfairyuser_company_address(value);
                break;
            case TYPE_EMAIL:
                upLoadUserInfo.setEfairyuser_email(value);
                break;
            default:
                upLoadUserInfo.setEfairyuser_nickname(value);
                break;
        }
    }

    private void save() {
        // The text is trimmed, so input made only of spaces counts as empty and is rejected.
        String value = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            // hint_input_field is formatted with the field label as its only argument.
            showToast(getString(R.string.hint_input_field, getString(getFieldName())));
            return;
        }
        // The value goes into the shared upLoadUserInfo before sending, so it stays there even if
        // the request then fails.
        setValue(value);
        showSingleDialog(getString(R.string.submitting));
        HttpManager.getInstance().sendRequest(new ChangUserInfoRequest(upLoadUserInfo, new Response.Listener<Integer>() {
            @Override
            protected void onSuccess(Integer response) {
                closeSingleDialog();
                // The null check keeps a null Integer from being unboxed. Any code other than 200
                // counts as a failure and the screen stays open.
                if (response != null && response == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(R.string.change_info_fail);
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                closeSingleDialog();
                doException(exception);
            }
        }));
    }
}
