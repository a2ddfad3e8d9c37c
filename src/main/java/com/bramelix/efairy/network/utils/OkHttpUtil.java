/*
 * Translates a Request into an okhttp3.Request. It starts from the URL and an optional User-Agent,
 * then chooses the encoding by method and subclass: GET puts params in the query; POST sends a
 * pure JSON, multipart or form body; PUT sends pure JSON; DELETE puts params in the query. Any
 * other method throws. Headers from getHeaders are added last, and each built request is tagged
 * with a number from a counter shared across calls.
 */
package com.bramelix.efairy.network.utils;

import com.bramelix.efairy.network.ProgressRequestBody;
import com.bramelix.efairy.network.request.base.DeletePureJSONRequest;
import com.bramelix.efairy.network.request.base.MultipartRequest;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.request.base.PutPureJSONRequest;
import com.bramelix.efairy.utils.log.Log;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * okhttp
 */
public final class OkHttpUtil {
    /**
     * A single static counter for all threads; AtomicLong gives distinct, increasing ids starting
     * at 0 without locking.
     */
    private static final AtomicLong mIdGenerator = new AtomicLong();//请求的id生成

    /**
     * Throws IllegalArgumentException for an unsupported method or an invalid URL, and passes on
     * JSONException from getParams or getPureJSON.
     */
    public static okhttp3.Request createRequest(com.bramelix.efairy.network.request.base.Request<?> request, String userAgent) throws Exception {
        okhttp3.Request.Builder reqBuilder = new okhttp3.Request.Builder();
        reqBuilder.url(request.getUrl());

        //添加User-Agent
        if (userAgent != null) {
            reqBuilder.addHeader("User-Agent", userAgent);
        }

        //表单
        if (request.getMethod() == com.bramelix.efairy.network.request.base.Request.Method.GET) {//GET方式
            // A temporary request is built only to read back the parsed URL, so any query already
            // in getUrl is kept and the params are appended after it.
            HttpUrl.Builder urlBuilder = reqBuilder.build().url().newBuilder();
            Map<String, String> params = request.getParams();
            for (String key : params.keySet()) {
                // Null keys are skipped, but a null value is still passed to okhttp, which writes
                // the name with no value.
                if (key != null) {
                    urlBuilder.addQueryParameter(key, params.get(key));
                }
            }
            reqBuilder.url(urlBuilder.build());
        } else if (request.getMethod() == com.bramelix.efairy.network.request.base.Request.Method.POST) {//POST方式
            // Pure JSON is checked before multipart; only the JSON string is sent, and getParams
            // is not read.
            if (request instanceof PureJSONRequest) {//JSON
                PureJSONRequest<?> pureJSONRequest = (PureJSONRequest<?>) request;
                String pureJson = pureJSONRequest.getPureJSON();
                Log.D("POST请求参数",pureJson);
                MediaType type = MediaType.parse(pureJSONRequest.getMediaType());
                reqBuilder.post(RequestBody.create(type, pureJson));
            } else if (request instanceof MultipartRequest) {//文件上传
                MultipartRequest<?> multipartRequest = (MultipartRequest<?>) request;
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                // FORM sets multipart/form-data, so each param and each file becomes a named part.
                bodyBuilder.setType(MultipartBody.FORM);

                //参数
                Map<String, String> params = multipartRequest.getParams();
                for (String key : params.keySet()) {
                    String val = params.get(key);
                    // Entries with null values are dropped here, unlike in the GET query path.
                    if (val != null) {
                        bodyBuilder.addFormDataPart(key, val);
                    }
                }

                //文件
                Map<String, List<String>> fileMap = multipartRequest.getFilePaths();
                MediaType mediaType = MediaType.parse(multipartRequest.getMediaType());
                // A null or empty map gives a body with only the param parts; one key may hold
                // several files, e.g. {"images": [a.jpg, b.jpg]} gives two parts named images.
                if (fileMap != null && !fileMap.isEmpty()) {
                    for (String key : fileMap.keySet()) {
                        List<String> paths = fileMap.get(key);
                        for (String path : paths) {
                            // Null or empty paths are skipped; each part is named after the file's
                            // last path segment, and okhttp reads the file only when it writes the
                            // body, so a missing file fails at send time rather than here.
                            if (path != null && !path.isEmpty()) {
                                File f = new File(path);
                                bodyBuilder.addFormDataPart(key, f.getName(), RequestBody.create(mediaType, f));
                            }
                        }

                    }
                }
                RequestBody reqBody = bodyBuilder.build();
                //支持进度回调
                if (multipartRequest.getProgressListener() != null) {
                    // The listener is read while building, so setting it after this call does not
                    // affect the returned request.
                    reqBody = new ProgressRequestBody(reqBody, multipartRequest.getProgressListener());
                }
                reqBuilder.post(reqBody);
            } else {
                // Any other POST request is sent as a URL-encoded form, dropping entries with null
                // values.
                FormBody.Builder formBuilder = new FormBody.Builder();

                Map<String, String> params = request.getParams();
                for (String key : params.keySet()) {
                    String val = params.get(key);
                    if (val != null) {
                        formBuilder.add(key, val);
                    }
                }
                reqBuilder.post(formBuilder.build());
            }
        } else if (request.getMethod() == com.bramelix.efairy.network.request.base.Request.Method.PUT) {
            if (request instanceof PutPureJSONRequest) {
                PutPureJSONRequest<?> pureJSONRequest = (PutPureJSONRequest<?>) request;
                String pureJson = pureJSONRequest.getPureJSON();
                MediaType type = MediaType.parse(pureJSONRequest.getMediaType());
                reqBuilder.put(RequestBody.create(type, pureJson));
            }

        } else if (request.getMethod() == com.bramelix.efairy.network.request.base.Request.Method.DELETE) {
            if (request instanceof DeletePureJSONRequest) {
                DeletePureJSONRequest<?> pureJSONRequest = (DeletePureJSONRequest<?>) request;
                // As in GET, params are appended to any query already in the URL.
                HttpUrl.Builder urlBuilder = reqBuilder.build().url().newBuilder();
                Map<String, String> params = request.getParams();
                for (String key : params.keySet()) {
                    if (key != null) {
                        urlBuilder.addQueryParameter(key, params.get(key));
                    }
                }
                reqBuilder.url(urlBuilder.build());
                pureJSONRequest.getPureJSON();
                MediaType.parse(pureJSONRequest.getMediaType());
                reqBuilder.delete();
            }

        } else {
            // HEAD, OPTIONS, TRACE, PATCH and unknown codes end here.
            throw new IllegalArgumentException("暂不支持:" + request.getMethod() + "方式请求");
        }

        //请求头
        Map<String, String> headers = request.getHeaders();
        // addHeader appends rather than replaces, so a User-Agent entry in getHeaders is sent
        // alongside the one added above.
        for (String key : headers.keySet()) {
            reqBuilder.addHeader(key, headers.get(key));
        }

        //设置Tag
        reqBuilder.tag(mIdGenerator.getAndIncrement());

        return reqBuilder.build();


    }

}
