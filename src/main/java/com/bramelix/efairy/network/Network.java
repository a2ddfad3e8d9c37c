package com.bramelix.efairy.network;

import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.request.base.Request;

/**
 * 网络请求的接口
 */
public interface Network {

    /**
     * 执行一个网络请求
     */
    NetworkResponse performRequest(Request<?> request) throws NetworkException;

    /**
     * 执行异步的网络请求
     *
     * @return 本次请求的唯一标识
     */
    long sendRequest(Request<?> request, NetCallback callback);

    /**
     * 取消异步请求
     */
    void cancelRequest(long requestId);

}
