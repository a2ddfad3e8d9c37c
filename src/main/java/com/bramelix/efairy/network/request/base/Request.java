/*
 * Holds one HTTP call's method, URL, parameters, tag and listener, and turns the server's raw
 * bytes into a typed result. OkHttpUtil reads getMethod, getUrl, getParams and getHeaders to build
 * the okhttp call. parseNetworkResponse then decodes the reply; by default it unwraps a JSON
 * envelope of err_code, error or msg, and result, and hands result to the subclass's parse.
 * deliverResponse and deliverError pass the outcome and the tag to the listener until finish
 * clears it.
 */
package com.bramelix.efairy.network.request.base;

import android.support.annotation.CallSuper;
import android.support.annotation.WorkerThread;

import com.bramelix.efairy.network.NetworkResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.exception.ServerException;
import com.bramelix.efairy.utils.ErrorCodeUtils;
import com.bramelix.efairy.utils.StringUtils;
import com.bramelix.efairy.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求基础抽象类
 *
 */
public abstract class Request<T> {
    private static final String TAG = Request.class.getSimpleName();

    /**
     * Integer codes for HTTP methods; OkHttpUtil builds only GET, POST, PUT and DELETE, and throws
     * IllegalArgumentException for any other code.
     */
    public static interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    // 请求方式
    private int mMethod;
    // 请求url
    private String mUrl;
    //请求结果监听
    private Response.Listener<T> mListener;
    //请求Tag
    private Object mTag;

    // 是否被取消
    private boolean mCanceled;
    /**
     * 请求参数
     */
    public Map<String, String> params;


    /**
     * 构造方法
     *
     * @param method 请求方式
     * @param url    请求URL
     */
    public Request(int method, String url, Response.Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public Request(int method, Response.Listener<T> listener) {
        mMethod = method;
        mListener = listener;
        // initUrl runs before the subclass constructor body and its field initializers, so an
        // override must not depend on the subclass's own fields.
        mUrl = initUrl();
    }

    /**
     * 子类继承之，用于设置默认的url。
     * 必须覆写,否则炸
     * @return
     */
    protected String initUrl() {
        throw new IllegalArgumentException("initUrl method must be override by subclass!");
    }
    /**
     * 获取请求方式
     */
    public int getMethod() {
        return mMethod;
    }

    /**
     * 获得请求URL
     */
    public String getUrl() {
        return mUrl;
    }


    public void setTag(Object tag) {
        mTag = tag;
    }


    /**
     * 原来的请求头、数据头
     *
     * @return
     */
    @CallSuper
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so overrides (marked CallSuper) can add to the map
        // returned by super; every request carries the version header.
        Map<String, String> headers = new HashMap<>();
        headers.put("version", "1.3");
        return headers;
    }

    /**
     * 获取请求参数，没有参数时返回空表
     *
     * @return
     */
    public Map<String, String> getParams() throws JSONException {
        // The fresh empty map returned when nothing was added is not stored, so entries put into
        // it are lost; addParam is the way to keep a parameter.
        return params == null ? new HashMap<String, String>() : params;
    }

    public void addParam(String key, String value) {
        // The map is created lazily, and a repeated key replaces the earlier value.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    /**
     * 结果回调处理
     */
    public void deliverResponse(T response) {
        // Delivery is skipped once finish has cleared the listener; the tag from setTag is passed
        // back so the listener can tell calls apart.
        if (mListener != null) {
            mListener.success(mTag, response);
        }
    }

    /**
     * 错误回调处理
     */
    public void deliverError(NetworkException error) {
        if (mListener != null) {
            mListener.fail(mTag, error);
        }
    }


    public void finish() {
        // After this, deliverResponse and deliverError do nothing and the listener is no longer
        // referenced.
        mListener = null;
    }


    /**
     * 请求取消
     */
    public void cancel() {
        // Only sets the flag read by isCanceled; this class never checks it.
        mCanceled = true;
    }

    /**
     * 是否被取消
     */
    public boolean isCanceled() {
        return mCanceled;
    }

    protected boolean needOpenTokenInHeader() {
        return true;
    }

    /**
     * 结果解析
     *
     * @param response
     */
    @WorkerThread
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Log.D(TAG, "请求成功，开始解析结果");
        Response<T> result;
        try {
            // The body is decoded as UTF-8, and parseExtras sees the full text before either
            // parsing path runs.
            String content = new String(response.getData(), "UTF-8");
            Log.D(TAG, "============================efairy=======================" + content);
            parseExtras(content);
            T parsed;
            // When the subclass opts in, the whole body goes to parse with no err_code check.
            if (handleRawResultData()) {
                parsed = parse(content);
                result = Response.success(parsed);
            } else {
                JSONObject json = new JSONObject(content);
                // optInt yields 0 when err_code is missing, so such a body fails the 200 check
                // below; when both error and msg exist, error wins.
                int code = json.optInt("err_code");
                String msg = null;
                if (json.has("error")) {
                    msg = json.getString("error");
                } else if (json.has("msg")) {
                    msg = json.getString("msg");
                }
                // Any code other than 200 fails. A blank message is replaced by ErrorCodeUtils
                // text; for example, {"err_code":401} throws ServerException(401, message looked
                // up for 401).
                if (code != 200) {
                    if (StringUtils.isStickBlank(msg)) {
                        msg = ErrorCodeUtils.getErrorMsgByCode(code);
                    }
                    throw new ServerException(code, msg);
                }

                String resultData;
                // A missing or JSON-null result becomes an empty string, so parse must accept "";
                // object, array and number results reach parse as their JSON text through
                // optString.
                if(json.isNull("result")) {
                    resultData = "";
                } else
                    resultData = json.optString("result");
                parsed = parse(resultData);
                Log.D(TAG, "解析结果成功：" + (parsed == null ? "Void" : parsed.getClass().getSimpleName()));
                result = Response.success(parsed);
            }
        } catch (ParseException e) {
            Log.E(TAG, "解析结果失败：", e);
            result = Response.error(e);
        } catch (ServerException e) {
            Log.E(TAG, "服务端返回失败：" + "errorCode=" + e.getErrorCode() + "errorMsg=" + e.getErrorMessage());
            result = Response.error(e);
        } catch (Exception e) {
            Log.E(TAG, "处理数据失败：", e);
            result = Response.error(new NetworkException(e));
        }

        return result;
    }

    /**
     * 将服务器返回的内容转换成实体
     */
    @WorkerThread
    protected abstract T parse(String content) throws ParseException;

    /**
     * 得到服务端返回的其他的字段
     *
     * @param content
     * @throws ParseException
     */
    protected void parseExtras(String content) throws ParseException {
    }

    /**
     * 服务端返回的数据体是否需要被处理
     *
     * @return true 不处理直接返回给子类 false 由当前类处理
     */
    @WorkerThread
    protected boolean handleRawResultData() {
        // Returning true sends the raw body straight to parse.
        return false;
    }
}
