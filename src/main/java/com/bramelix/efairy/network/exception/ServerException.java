/*
 * Carries a server's error code and message. A null message falls back to a fixed server-error
 * text, but an empty message is returned as it is.
 */
package com.bramelix.efairy.network.exception;

public class ServerException extends NetworkException {
    private int mErrorCode;
    private String mErrorMessage;

    public ServerException(int errorCode, String errorMessage) {
        super();
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage==null?"服务器异常，请稍后重试":mErrorMessage;
    }
}
