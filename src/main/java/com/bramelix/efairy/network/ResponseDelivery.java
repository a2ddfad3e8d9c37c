/*
 * HttpManager hands it the parsed Response or the error of each asynchronous request. One overload
 * also takes a Runnable.
 */
package com.bramelix.efairy.network;

import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.request.base.Request;

/**
 * 响应转发器，将请求的结果转发到指定的线程，例如界面UI线程
 * 
 */
public interface ResponseDelivery {

    void postResponse(Request<?> request, Response<?> response);

    void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    void postError(Request<?> request, NetworkException error);
}
