/*
 * Hands network results from worker threads to the thread that owns the given Handler. Each result
 * is posted as a Runnable that drops canceled requests, sends a success or a null response to
 * deliverResponse and a failure to deliverError, and then runs an optional follow-up task.
 * postError wraps an exception with Response.error and takes the same path.
 */
package com.bramelix.efairy.network;

import android.os.Handler;

import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.request.base.Request;

/**
 * 通过Handler把结果转发到其所在线程（UI线程）
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
        // Cancellation is checked inside the posted task, not before posting, so a request
        // canceled after the network finished but before the Handler runs still receives nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Request<Object> req = (Request<Object>) request;
                if (req.isCanceled()) {
                    return;
                }
                // 下载请求在没有输入流时返回null
                if (response == null || response.isSuccess()) {
                    req.deliverResponse(response == null ? null : response.getResult());
                } else {
                    req.deliverError(response.getError());
                }
                // The follow-up runs on the same thread after delivery, and the early return skips
                // it for a canceled request.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(Request<?> request, NetworkException error) {
        postResponse(request, Response.error(error));
    }
}
