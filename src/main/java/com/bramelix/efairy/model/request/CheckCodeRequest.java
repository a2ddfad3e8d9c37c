/*
 * Requests a verification code for a phone number with a GET to /appapi/login_checkcode and
 * returns the reply text unparsed.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * Describe: 发送验证码的请求
 */
public class CheckCodeRequest extends Request<String> {
    private String phone;

    public CheckCodeRequest(String phone, Response.Listener<String> listener) {
        // A GET request. The phone number is sent as a param, not in a
        // body.
        super(Method.GET, UrlUtils.createUrl("/appapi/login_checkcode"), listener);
        this.phone = phone;
    }

    @Override
    public Map<String, String> getParams() throws JSONException {
        // Added before super.getParams() is called, so the map that call returns already holds the
        // phone number.
        addParam("phonenumber", this.phone);
        return super.getParams();
    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }
}
