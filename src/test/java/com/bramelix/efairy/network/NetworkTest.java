/*
 * Checks how a request turns a server reply into a Response, how the client reports a server
 * nobody answers, and how RetryInterceptor ends a run of failed attempts. The envelope test feeds
 * canned bodies straight into parseNetworkResponse, so no network is involved. The unreachable
 * test sends a real request through HttpManager to a closed local port and waits for the listener.
 * The retry test drives the interceptor with a proxy chain whose attempts fail in a scripted
 * order.
 */
package com.bramelix.efairy.network;

import static com.bramelix.efairy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bramelix.efairy.model.request.GetProjectListRequest;
import com.bramelix.efairy.model.response.ProjectListResponse;
import com.bramelix.efairy.network.exception.ConnectionException;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.exception.ServerException;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.ErrorCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The envelope rules every request rests on, and an unreachable server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Runs GetProjectListRequest's own parsing on a status-200 reply whose stream holds the given
     * body and no headers, so only the body decides success or failure. The empty string and null
     * listener do no harm here because nothing is sent.
     */
    private static Response<ProjectListResponse> parse(String body) {
        return new GetProjectListRequest("", null).parseNetworkResponse(
                new NetworkResponse(200, new ByteArrayInputStream(body.getBytes()), new HashMap<String, String>(), 0));
    }

    @Test
    public void envelopeRules() {
        // An err_code of 200 together with a result object is the success case, and the result's
        // fields can be read back.
        Response<ProjectListResponse> ok = parse("{\"err_code\":200,\"msg\":\"\",\"result\":{\"total_rows\":0,\"project_list\":[]}}");
        assertTrue(ok.isSuccess());
        assertEquals(0, ok.getResult().total_rows);

        // Any other err_code becomes a ServerException carrying that code. Its message comes from
        // ErrorCodeUtils for the code, not from the empty msg in the body.
        Response<ProjectListResponse> error = parse("{\"err_code\":10013,\"msg\":\"\"}");
        assertFalse(error.isSuccess());
        assertEquals(10013, ((ServerException) error.getError()).getErrorCode());
        assertEquals(ErrorCodeUtils.getErrorMsgByCode(10013), ((ServerException) error.getError()).getErrorMessage());

        // With no err_code at all the reply still fails as a ServerException, and here the body's
        // own msg becomes the error message.
        Response<ProjectListResponse> missingCode = parse("{\"msg\":\"boom\"}");
        assertEquals("boom", ((ServerException) missingCode.getError()).getErrorMessage());

        // A body that is not JSON still fails, but not with a ServerException.
        Response<ProjectListResponse> notJson = parse("<html>");
        assertFalse(notJson.getError() instanceof ServerException);
    }

    @Test
    public void unreachableServerFailsWithConnectionError() throws Exception {
        int port;
        // Binding port 0 takes a free port from the system. Closing the socket at the end of the
        // block leaves that port with no listener, so the request below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(UrlUtils.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        // A one-slot array lets the anonymous listener hand the error back, because a captured
        // local cannot be reassigned.
        final NetworkException[] failed = new NetworkException[1];
        HttpManager.getInstance().sendRequest(new GetProjectListRequest("", new Response.Listener<ProjectListResponse>() {
            @Override
            protected void onSuccess(ProjectListResponse response) {
            }

            @Override
            protected void onFail(NetworkException error) {
                failed[0] = error;
            }
        }));
        // The failure comes back asynchronously, so the test blocks until onFail has filled the
        // slot.
        waitFor(() -> failed[0] != null);
        assertTrue(failed[0] instanceof ConnectionException);
        System.clearProperty(UrlUtils.SERVER_PROPERTY);
    }

    /** The retry interceptor on a chain whose attempts fail in turn with the given errors: answers what it threw. */
    private static IOException retryFailure(IOException... failures) {
        // Failures are handed out first in, first out, one per proceed call. One call more than
        // there are failures would make remove throw NoSuchElementException instead of an
        // IOException.
        final Deque<IOException> left = new ArrayDeque<>(Arrays.asList(failures));
        final Request request = new Request.Builder().url("http://127.0.0.1/appapi/project_list").build();
        // A dynamic proxy stands in for the chain: proceed throws the next scripted failure, and
        // every other method, request() included, answers the fixed request.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("proceed")) {
                        throw left.remove();
                    }
                    return request;
                });
        try {
            new RetryInterceptor().intercept(chain);
        } catch (IOException e) {
            return e;
        }
        throw new AssertionError("no failure");
    }

    @Test
    public void retriesEndWithTheRealError() {
        SSLException reset = new SSLException("Connection reset by peer");
        // Four reset errors in a row: the interceptor stops after the fourth attempt and rethrows
        // that attempt's own exception object.
        IOException exhausted = retryFailure(new SSLException("Connection reset by peer"), new SSLException("Connection reset by peer"),
                new SSLException("Connection reset by peer"), reset);
        assertSame(reset, exhausted);

        SocketTimeoutException timeout = new SocketTimeoutException("timeout");
        // One reset followed by a timeout ends the retries at once, and the timeout itself
        // surfaces. A further proceed would have hit the empty deque instead.
        assertSame(timeout, retryFailure(new SSLException("Connection reset by peer"), timeout));
    }
}
