/*
 * OkHttp application interceptor that retries a call only when it fails with an SSLException whose
 * message contains "Connection reset by peer". A static map keyed by Request counts retries under
 * its own lock. Retries recurse until the count passes MAX_RETRY_COUNT, and then the last
 * exception is thrown. Any other exception is rethrown at once, and the map entry is removed when
 * the call ends.
 */
package com.bramelix.efairy.network;

import com.bramelix.efairy.utils.log.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 重试的拦截器
 */
public class RetryInterceptor implements Interceptor {

  private static final String TAG = RetryInterceptor.class.getSimpleName();

  private static final int MAX_RETRY_COUNT = 2;

  /**
   * Static, so every instance shares it. Access is guarded by synchronizing on the map itself.
   */
  private static Map<Request, Integer> retryMapper = new HashMap<>();

  @Override
  public okhttp3.Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
      okhttp3.Response response;
    try {
      response = chain.proceed(request);
    } catch (Exception e) {
      Log.E(TAG, "请求失败:" + request.url(), e);
      if (isRetryableException(e)) {
        response = retryRequest(chain, request);
      } else {
        throw e;
      }
    }
    // Reached only after a success, either on the first try or after retries. Failing paths clear
    // the entry inside retryRequest.
    synchronized (retryMapper) {
      retryMapper.remove(request);
    }
    return response;
  }

  private okhttp3.Response retryRequest(Chain chain, Request request) throws IOException {
    okhttp3.Response response = null;

    try {
        Log.I(TAG, "重试请求"+request.url());
      response = chain.proceed(request);
    } catch (Exception e) {
      if (isRetryableException(e)) {
        synchronized (retryMapper) {
          Integer retryCount = retryMapper.get(request);
          if (retryCount == null) {
            retryCount = 1;
            retryMapper.put(request, retryCount);
          }
          // All attempts failed: the last failure is thrown.
          if (retryCount > MAX_RETRY_COUNT) {
            retryMapper.remove(request);
            throw e;
          }
          retryMapper.put(request, retryCount + 1);
        }
        // Recursion depth is bounded by the count check above.
        response = retryRequest(chain, request);
      } else {
        // A non-retryable failure ends the retries and is thrown as it is.
        synchronized (retryMapper) {
          retryMapper.remove(request);
        }
        throw e;
      }
    }

    return response;
  }

  private boolean isRetryableException(Exception e) {
    // Only this exception type, with this message, is retryable. Timeouts and connect errors are
    // not retried.
    if (e instanceof SSLException) {

      if (e.getMessage() != null && e.getMessage().contains("Connection reset by peer")) {
        return true;
      }

    }

    return false;
  }

  @Override
  public String toString() {
    return "RetryInterceptor@" + Integer.toHexString(hashCode());
  }
}
