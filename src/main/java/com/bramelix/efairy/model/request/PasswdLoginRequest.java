/*
 * Logs in with a phone number and password through a GET to the password-login endpoint. The
 * constructor stores both credentials, and getParams adds them under the efairyuser_ keys before
 * returning the base parameters. parse turns the reply into a ResultInfo holding a LoginResponse,
 * the same result type as the code login, so one listener type serves both.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.ResultInfo;
import com.bramelix.efairy.model.response.LoginResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 密码登录
 */
public class PasswdLoginRequest extends Request<ResultInfo<LoginResponse>> {

    private String phone;
    private String passwd;

    public PasswdLoginRequest(String phone, String passwd, Response.Listener<ResultInfo<LoginResponse>> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/login_password"), listener);
        this.phone = phone;
        this.passwd = passwd;
    }

    @Override
    public Map<String, String> getParams() throws JSONException {
        addParam("efairyuser_phonenumber", phone);
        addParam("efairyuser_password", passwd);
        return super.getParams();
    }

    @Override
    protected ResultInfo<LoginResponse> parse(String result) throws ParseException {
        // The TypeToken carries the generic type, so the wrapped payload is built as a
        // LoginResponse.
        return GsonHelper.getInstance().fromJson(result, new TypeToken<ResultInfo<LoginResponse>>() {
        }.getType());
    }

    /**
     * Returns true, matching LoginRequest.
     */
    @Override
    protected boolean handleRawResultData() {
        return true;
    }
}
