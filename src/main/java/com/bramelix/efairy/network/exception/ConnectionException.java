package com.bramelix.efairy.network.exception;

public class ConnectionException extends NetworkException {

    public ConnectionException(Throwable cause) {
        super(cause);
    }

    @Override
    public int getErrorCode() {
        // This is a fixed code, whatever the inherited errorCode field holds.
        return 1001;
    }
}
