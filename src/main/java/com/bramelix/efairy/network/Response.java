/*
 * Result holder for a request: either a parsed value or a NetworkException. isSuccess is true
 * exactly when no error is set. The nested Listener receives success or fail together with the
 * request tag and stores the tag for getRequestTag. It then runs onSuccess or onFail, followed by
 * onFinish, unless a subclass's handledBefore returns true.
 */
package com.bramelix.efairy.network;

import android.support.annotation.Nullable;

import com.bramelix.efairy.network.exception.NetworkException;

/**
 * 网络请求的响应对象
 *
 */
public class Response<T> {

    /**
     * 请求处理监听器
     */
    public static abstract class Listener<T> {

        /**
         * Overwritten by each success or fail call before handledBefore is checked, so a subclass
         * can use the tag to make that decision.
         */
        private Object mRequestTag;

        @Nullable
        protected Object getRequestTag() {
            return mRequestTag;
        }

        public void success(Object requestTag, T response) {
            mRequestTag = requestTag;
            if (!handledBefore()) {
                onSuccess(response);
                onFinish();
            }
        }

        /**
         * Returning true skips both the outcome method and onFinish.
         */
        protected boolean handledBefore() {
            return false;
        }

        protected abstract void onSuccess(T response);

        public void fail(Object requestTag, NetworkException error) {
            mRequestTag = requestTag;
            if (!handledBefore()) {
                onFail(error);
                onFinish();
            }
        }

        protected abstract void onFail(NetworkException error);

        protected void onFinish() {
        }
    }

    private T mResult;

    private final NetworkException mError;

    public Response(T result) {
        mResult = result;
        mError = null;
    }

    public Response(NetworkException error) {
        mResult = null;
        mError = error;
    }

    public T getResult() {
        return mResult;
    }

    public NetworkException getError() {
        return mError;
    }

    public boolean isSuccess() {
        return mError == null;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result);
    }

    public static <T> Response<T> error(NetworkException error) {
        return new Response<T>(error);
    }

    /**
     * The error is left as it is, so on an error response isSuccess stays false after a result is
     * set.
     */
    public void setResult(T result) {
        mResult = result;
    }

}
