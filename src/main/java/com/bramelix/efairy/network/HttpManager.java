/*
 * Process-wide entry point for HTTP requests. A lazily created singleton builds one OkHttpNetwork,
 * with a RetryInterceptor and a generated user agent, and a delivery that is given a main-looper
 * Handler. performRequest runs a request on the calling thread and turns a NetworkException into
 * an error Response. sendRequest runs the request asynchronously, parses the reply in the network
 * callback and hands the result or error to the delivery. It returns an id for cancelRequest.
 */
package com.bramelix.efairy.network;

import android.os.Handler;
import android.os.Looper;

import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public final class HttpManager {

  private static HttpManager sInstance;

  public static HttpManager getInstance() {
    if (sInstance == null) {
      synchronized (HttpManager.class) {
        if (sInstance == null) {
          sInstance = new HttpManager();
        }
      }
    }
    return sInstance;
  }

  private Network mNetwork;
  private ResponseDelivery mResponseDelivery;

  private HttpManager() {
    List<Interceptor> interceptors = new ArrayList<Interceptor>();
    interceptors.add(new RetryInterceptor());

    List<Interceptor> networkInterceptors = new ArrayList<Interceptor>();

    String userAgent = HttpUtil.genUserAgent();

    // Passing null for HttpDns leaves the client on OkHttp's default resolver.
    mNetwork = new OkHttpNetwork(null, interceptors, networkInterceptors, userAgent);

    mResponseDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
  }

  public <T> Response<T> performRequest(Request<T> request) {
    Response<T> response = null;
    try {
      NetworkResponse networkResponse = mNetwork.performRequest(request);
      // Parsing runs on the caller's thread. Exceptions other than NetworkException thrown here
      // are not caught and reach the caller.
      response = request.parseNetworkResponse(networkResponse);
    } catch (NetworkException e) {
      response = Response.error(e);
    }
    return response;
  }

  public long sendRequest(final Request request) {
    return mNetwork.sendRequest(request, new NetCallback() {

      @Override
      public void onError(NetworkException error) {
        mResponseDelivery.postError(request, error);
      }

      @Override
      public void onResponse(NetworkResponse networkResponse) {
        // Parsing happens on the OkHttp callback thread before postResponse is called, so the
        // delivery only forwards an already parsed Response.
        Response resp = request.parseNetworkResponse(networkResponse);
        mResponseDelivery.postResponse(request, resp);
      }
    });
  }

  /**
   * Takes the id returned by sendRequest. The -1 returned when a send fails is ignored by
   * OkHttpNetwork.
   */
  public void cancelRequest(long requestId) {
    mNetwork.cancelRequest(requestId);
  }

}
