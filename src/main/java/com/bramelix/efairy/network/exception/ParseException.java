/*
 * Wraps a response parsing failure and reports PARSE_RESPONSE_ERROR with its own retry message
 * instead of the generic network text.
 */
package com.bramelix.efairy.network.exception;

import com.bramelix.efairy.network.NetErrorCode;

public class ParseException extends NetworkException {

    public ParseException(Throwable cause) {
        super(cause);
    }

    @Override
    public int getErrorCode() {
        return NetErrorCode.PARSE_RESPONSE_ERROR;
    }

    @Override
    public String getErrorMessage() {
        return "数据解析异常，请重试";
    }
}
