/*
 * Base for POST requests whose entire body is the string from getPureJSON, sent by OkHttpUtil as
 * application/json; getParams is not sent for this type.
 */
package com.bramelix.efairy.network.request.base;

import com.bramelix.efairy.network.Response;

import org.json.JSONException;

/**
 * 原生JSON POST请求
 * JSON字符串直接作为请求体
 */
public abstract class PureJSONRequest<T> extends Request<T> {

    public PureJSONRequest(String url, Response.Listener<T> listener) {
        super(Method.POST, url, listener);
    }

    public String getMediaType() {
        return APPLICATION_JSON;
    }

    private static final String APPLICATION_JSON = "application/json";

    /**
     * 获取请求的JSON字符串
     *
     * @return json string
     */
    public abstract String getPureJSON() throws JSONException;


}
