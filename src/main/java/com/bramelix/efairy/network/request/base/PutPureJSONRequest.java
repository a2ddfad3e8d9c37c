/*
 * Base for PUT requests whose body, built by OkHttpUtil, is the getPureJSON string typed
 * application/json; the constructor fixes the method to PUT.
 */
package com.bramelix.efairy.network.request.base;

import com.bramelix.efairy.network.Response;

import org.json.JSONException;

/**
 * 更新json请求
 */
public abstract class PutPureJSONRequest<T> extends Request<T> {

    public PutPureJSONRequest(String url, Response.Listener<T> listener) {
        super(Method.PUT, url, listener);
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
