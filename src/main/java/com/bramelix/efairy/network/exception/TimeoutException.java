/*
 * Wraps a timeout cause and reports TIMEOUT_ERROR, with the base class's generic user message.
 */
package com.bramelix.efairy.network.exception;

import com.bramelix.efairy.network.NetErrorCode;

public class TimeoutException extends NetworkException {

    public TimeoutException(Throwable cause) {
        super(cause);
    }

    @Override
    public int getErrorCode() {
        return NetErrorCode.TIMEOUT_ERROR;
    }
}
