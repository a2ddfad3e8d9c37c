/*
 * Logs in with a phone number and verification code via a GET to the login endpoint. The
 * constructor stores both values and getParams adds them as parameters before returning the base
 * result. parse deserializes the reply into a ResultInfo wrapping a LoginResponse, and
 * handleRawResultData is overridden to return true.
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
 * 网络层 LoginRequest
 */
public class LoginRequest extends Request<ResultInfo<LoginResponse>> {

    private String phone;
    private String checkCode;

    public LoginRequest(String phone, String checkCode, Response.Listener<ResultInfo<LoginResponse>> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/login"), listener);
        this.phone = phone;
        this.checkCode = checkCode;
    }

    @Override
    public Map<String, String> getParams() throws JSONException {
        // The key here is efairy_phonenumber, while the password login uses
        // efairyuser_phonenumber; each request keeps its own key.
        addParam("efairy_phonenumber", phone);
        addParam("check_code", checkCode);
        return super.getParams();
    }

    @Override
    protected ResultInfo<LoginResponse> parse(String result) throws ParseException {
        // The anonymous TypeToken subclass keeps the full generic type ResultInfo<LoginResponse>,
        // so Gson fills the inner payload as a LoginResponse rather than a generic map.
        return GsonHelper.getInstance().fromJson(result,new TypeToken<ResultInfo<LoginResponse>>(){}.getType());
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }
}
