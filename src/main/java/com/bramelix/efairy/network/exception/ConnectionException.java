/*
 * Wraps a connection failure and reports CONNECTION_ERROR, keeping the base class's generic user
 * message.
 */
package com.bramelix.efairy.network.exception;

import com.bramelix.efairy.network.NetErrorCode;

public class ConnectionException extends NetworkException {

    public ConnectionException(Throwable cause) {
        super(cause);
    }

    @Override
    public int getErrorCode() {
        return NetErrorCode.CONNECTION_ERROR;
    }
}
