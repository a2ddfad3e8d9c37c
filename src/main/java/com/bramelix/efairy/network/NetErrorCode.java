/*
 * Integer codes for network failures. WrapperException sets the two certificate codes, choosing
 * the expired one only for a CertificateExpiredException.
 */
package com.bramelix.efairy.network;

/**
 * 网络异常的错误码 1000 ， 1001 ， 1002 ，1003
 */
public final class NetErrorCode {

    /**
     * 网络异常
     */
    public static final int NET_ERROR = 1000;
    /**
     * 网络连接异常
     */
    public static final int CONNECTION_ERROR = 1001;
    /**
     * 网络请求超时
     */
    public static final int TIMEOUT_ERROR = 1002;
    /**
     * 解析响应异常
     */
    public static final int PARSE_RESPONSE_ERROR = 1003;

    /**
     * The certificate codes use a separate 1010 range.
     */
    public static final int CERTIFICATE_ERROR = 1010;
    public static final int CERTIFICATE_EXPIRE_ERROR = 1011;

}
