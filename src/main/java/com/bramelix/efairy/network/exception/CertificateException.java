/*
 * Certificate failure whose error code is set by the caller and stays 0 until setErrorCode runs.
 */
package com.bramelix.efairy.network.exception;

public class CertificateException extends NetworkException {
    private int mErrorCode;

    public CertificateException(Throwable cause) {
        super(cause);
    }

    public void setErrorCode(int code) {
        mErrorCode = code;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }
}
