package com.bramelix.efairy.model.response;

/**
 * Holds only upload_token.
 */
public class QiniuTokenResponse {

    public String upload_token;


}
