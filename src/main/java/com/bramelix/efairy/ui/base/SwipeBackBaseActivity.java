package com.bramelix.efairy.ui.base;

import com.bramelix.efairy.R;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;

/**
 * 二级页面的基类
 */
public class SwipeBackBaseActivity extends BaseFragmentActivity {

    /**
     * 保存请求的回调(请求前 showSingleDialog)：关闭等待框；成功时提示保存成功、setResult(RESULT_OK) 并关闭本页，
     * 失败时提示错误并留在本页
     */
    protected Response.Listener<String> savedListener() {
        return new Response.Listener<String>() {
            @Override
            protected void onSuccess(String response) {
                closeSingleDialog();
                showToast(R.string.project_saved);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFail(NetworkException exception) {
                closeSingleDialog();
                doException(exception);
            }
        };
    }
}
