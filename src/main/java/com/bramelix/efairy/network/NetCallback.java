/*
 * Receives the outcome of one asynchronous send: the built response or a mapped error.
 */
package com.bramelix.efairy.network;

import com.bramelix.efairy.network.exception.NetworkException;

public interface NetCallback {
    void onResponse(NetworkResponse response);

    void onError(NetworkException error);
}
