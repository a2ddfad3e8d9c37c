/*
 * Maps a caught exception to the network layer's NetworkException subtypes. UnknownHostException
 * and ConnectException become ConnectionException, SocketTimeoutException becomes
 * TimeoutException, and java.security's CertificateException becomes the package's
 * CertificateException with code 1011 for expiry or 1010 otherwise. Anything else is wrapped as a
 * plain NetworkException. Only the exception's own type is tested, not its cause, so a certificate
 * error wrapped inside an SSLException takes the last branch.
 */
package com.bramelix.efairy.network;

import com.bramelix.efairy.network.exception.ConnectionException;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.exception.TimeoutException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;

/**
 * 包装异常的类
 * 
 */
class WrapperException {

    private Exception mException;

    public WrapperException(Exception exception) {
        mException = exception;
    }

    public NetworkException unwrap() {
        NetworkException networkException;
        if (mException instanceof UnknownHostException || mException instanceof ConnectException) {
            networkException = new ConnectionException(mException);
        } else if (mException instanceof SocketTimeoutException) {
            networkException = new TimeoutException(mException);
        } else if (mException instanceof CertificateException) {
            // The fully qualified name keeps the package's class apart from the imported
            // java.security.cert.CertificateException.
            com.bramelix.efairy.network.exception.CertificateException certificateException = new com.bramelix.efairy.network.exception.CertificateException(mException);
            networkException = certificateException;
            // CertificateExpiredException is a subclass of CertificateException, so it is
            // distinguished inside this branch.
            if (mException instanceof CertificateExpiredException) {
                certificateException.setErrorCode(NetErrorCode.CERTIFICATE_EXPIRE_ERROR);

            } else {
                certificateException.setErrorCode(NetErrorCode.CERTIFICATE_ERROR);
            }
        } else {
            networkException = new NetworkException(mException);
        }
        return networkException;
    }
}
