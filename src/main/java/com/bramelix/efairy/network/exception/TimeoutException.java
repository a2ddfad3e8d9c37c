package com.bramelix.efairy.network.exception;

public class TimeoutException extends NetworkException {

    public TimeoutException(Throwable cause) {
        super(cause);
    }

    @Override
    public int getErrorCode() {
        // This is a fixed code, whatever the inherited errorCode field holds.
        return 1002;
    }
}
