/*
 * Declares a multipart POST request with a String result. It is built from a file path and a
 * token, and the token is passed straight to the MultipartRequest constructor.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.MultipartRequest;

import java.util.List;
import java.util.Map;

/**
 * 网络请求层 => PostFileRequest
 */
public class PostFileRequest extends MultipartRequest<String> {

    /**
     * Path supplied at construction and stored as given.
     */
    private String filePath;

    public PostFileRequest(String filePath, String  qiniuToken, Response.Listener<String> listener) {
        super(Method.POST, qiniuToken, listener);
        this.filePath = filePath;
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        return null;
    }

    @Override
    protected String parse(String result) throws ParseException {
        return null;
    }

}
