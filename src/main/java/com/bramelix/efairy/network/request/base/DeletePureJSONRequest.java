/*
 * Base for DELETE requests that report an application/json media type; OkHttpUtil appends the
 * request's params to the URL query and then builds the call with okhttp's delete().
 */
package com.bramelix.efairy.network.request.base;

import com.bramelix.efairy.network.Response;

import org.json.JSONException;

/**
 * 删除json请求
 */
public abstract class DeletePureJSONRequest<T> extends Request<T> {

    public DeletePureJSONRequest(String url, Response.Listener<T> listener) {
        // The method is fixed here, which is what sends the request down OkHttpUtil's DELETE
        // branch.
        super(Method.DELETE, url, listener);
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
