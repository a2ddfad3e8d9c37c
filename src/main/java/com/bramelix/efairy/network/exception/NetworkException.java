package com.bramelix.efairy.network.exception;

import com.bramelix.efairy.network.NetErrorCode;

/**
 * Base of the network errors. Subclasses either return a fixed code or keep their own code field.
 */
public class NetworkException extends Exception {
    /**
     * Defaults to 1000. Only the (int, String) constructor changes it.
     */
    int errorCode = NetErrorCode.NET_ERROR;

    public NetworkException() {
        super();
    }

    /**
     * Constructs a new {@code NetworkException} with its stack trace, detail
     * message and cause filled in.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code NetworkException} with its stack trace and detail
     * message filled in.
     *
     * @param detailMessage the detail message for this exception.
     */
    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code NetworkException} with its stack trace and cause filled in.
     *
     * @param throwable the cause of this exception.
     */
    public NetworkException(Throwable throwable) {
        super(throwable);
    }

    public NetworkException(int errorCode, String detail) {
        super(detail);
        this.errorCode = errorCode;
    }

    public int getErrorCode(){
        return errorCode;
    }

    public String getErrorMessage() {
        // The code comes from getErrorCode, so a subclass override shows here, e.g. "(1001)" for
        // ConnectionException.
        return "你的网络异常，请查看或重试(" + getErrorCode() + ")";
    }
}
