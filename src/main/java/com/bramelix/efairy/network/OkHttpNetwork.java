/*
 * Network implementation backed by one OkHttpClient with 30-second connect, read and write
 * timeouts, the given application and network interceptors, and an optional HttpDns resolver.
 * performRequest executes a call synchronously. sendRequest enqueues it and reports through
 * NetCallback. Call failures pass through WrapperException, except a failure while building or
 * enqueueing in sendRequest, which is wrapped directly. The request tag, read back as a Long, is
 * the id that cancelRequest uses to find queued or running calls. Each response becomes a
 * NetworkResponse with the status code, the body stream, case-insensitive headers and the receive
 * time.
 */
package com.bramelix.efairy.network;

import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.OkHttpUtil;
import com.bramelix.efairy.utils.log.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpNetwork implements Network {

    private static final String TAG = OkHttpNetwork.class.getSimpleName();

    private OkHttpClient mHttpClient;

    private String mUserAgent;

    public OkHttpNetwork(final HttpDns httpDns, List<Interceptor> interceptors, List<Interceptor> networkInterceptors, String userAgent) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);

        // A null or empty list adds nothing. Interceptors are registered in list order.
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        if (httpDns != null) {
            // The adapter forwards every lookup, so HttpDns results and its UnknownHostException
            // replace the default resolver.
            builder.dns(new Dns() {

                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return httpDns.lookup(hostname);
                }
            });
        }

        mHttpClient = builder.build();

        mUserAgent = userAgent;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws NetworkException {

        try {
            // 创建okhttp的request对象
            okhttp3.Request req = OkHttpUtil.createRequest(request, mUserAgent);

            // execute blocks the calling thread until the response headers arrive.
            okhttp3.Response resp = mHttpClient.newCall(req).execute();

            return createNetworkResponse(resp);
        } catch (Exception e) {
            // Any exception is mapped here, including one from building the request. For example,
            // a SocketTimeoutException becomes a TimeoutException.
            throw new WrapperException(e).unwrap();
        }

    }

    @Override
    public long sendRequest(Request<?> request, final NetCallback callback) {
        // Stays -1 when building or enqueueing throws. cancelRequest treats negative ids as
        // nothing to cancel.
        long requestId = -1;

        try {
            // 创建okhttp的request对象
            okhttp3.Request req = OkHttpUtil.createRequest(request, mUserAgent);

            mHttpClient.newCall(req).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.E(TAG, "Send request failure:" + call.request().url(), e);
                    // Failures of the call itself, such as a refused connection, go through the
                    // same mapping as in performRequest.
                    callback.onError(new WrapperException(e).unwrap());
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {

                    Log.I(TAG, "Send request success:" + call.request().url());

                    try {
                        // The catch also covers exceptions thrown by callback.onResponse itself,
                        // which are then reported through onError.
                        NetworkResponse networkResponse = createNetworkResponse(response);
                        callback.onResponse(networkResponse);
                    } catch (Exception e) {
                        callback.onError(new WrapperException(e).unwrap());
                    }
                }
            });

            // The cast requires the tag set on the built request to be a Long. cancelRequest
            // matches calls on this same tag.
            requestId = (Long) req.tag();
        } catch (Exception e) {
            Log.E(TAG, "Send request error:" + request.getUrl(), e);
            // No WrapperException mapping is applied here, and onError runs synchronously on the
            // thread that called sendRequest.
            callback.onError(new NetworkException(e));
        }

        return requestId;
    }

    @Override
    public void cancelRequest(long requestId) {
        // Negative ids, such as the -1 from a failed send, cancel nothing.
        if (requestId >= 0) {
            // Boxing lets equals compare against the Object tag. A tag of any other type never
            // matches.
            Long objId = requestId;
            // 遍历queue里请求
            for (Call call : mHttpClient.dispatcher().queuedCalls()) {
                if (objId.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            // 遍历runningqueue里的请求
            for (Call call : mHttpClient.dispatcher().runningCalls()) {
                if (objId.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }

    }

    /**
     * Header names are collapsed to one entry each; for a repeated header only the value returned
     * by header(name) is kept. Lookups ignore case, as header names do in HTTP (servers send
     * "Content-length", HTTP/2 sends lowercase).
     */
    private NetworkResponse createNetworkResponse(okhttp3.Response response) throws IOException {
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Headers responseHeaders = response.headers();

        for (String name : responseHeaders.names()) {
            headers.put(name, response.header(name));
        }
        // The body stream is passed on unread, so the connection stays in use until the
        // NetworkResponse's consumer reads and closes it.
        return new NetworkResponse(response.code(), response.body().byteStream(), headers, response.receivedResponseAtMillis());
    }
}
