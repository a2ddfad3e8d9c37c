/*
 * Base for file-upload requests whose subclasses supply file paths grouped by form field name.
 * When the method is POST, OkHttpUtil builds a multipart form from getParams plus one part per
 * path, and types each file part with getMediaType.
 */
package com.bramelix.efairy.network.request.base;

import com.bramelix.efairy.network.ProgressRequestBody;
import com.bramelix.efairy.network.Response;

import java.util.List;
import java.util.Map;

/**
 * 文件上传
 */
public abstract class MultipartRequest<T> extends Request<T> {

    public MultipartRequest(int method, String url, Response.Listener<T> listener) {
        super(method, url, listener);
    }

    public String getMediaType() {
        return APPLICATION_OCTET_STREAM;
    }

    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

    public abstract Map<String, List<String>> getFilePaths();

    /**
     * Null by default; when it is set before OkHttpUtil builds the call, the multipart body is
     * wrapped in ProgressRequestBody.
     */
    private ProgressRequestBody.ProgressListener mProgressListener;

    public ProgressRequestBody.ProgressListener getProgressListener() {
        return mProgressListener;
    }

    public void setProgressListener(ProgressRequestBody.ProgressListener progressListener) {
        mProgressListener = progressListener;
    }
}
