/*
 * Wraps a raw response as an unread body stream plus a header map. A caller either drains the body
 * once with getData, which buffers it all in memory and closes the stream, or takes the stream
 * from getInputStream and closes it itself. After getData, the stream that getInputStream returns
 * is already closed.
 */
package com.bramelix.efairy.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 网络请求的原始响应
 */
public class NetworkResponse {

    private final InputStream mInputStream;
    private final Map<String, String> mHeaders;

    public NetworkResponse(int statusCode, InputStream body, Map<String, String> headers, long receivedMillis) {
        mInputStream = body;
        mHeaders = headers;
    }

    /**
     * 读完并关闭响应体
     */
    public byte[] getData() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads at most 4096 bytes per call until read returns -1; a 10000-byte body needs at
            // least three reads, such as 4096, 4096 and 1808.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = mInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws; the IOException
            // still propagates and no partial data is returned.
            mInputStream.close();
        }
        return out.toByteArray();
    }

    /**
     * 原始响应流，由调用者关闭
     */
    public InputStream getInputStream() {
        return mInputStream;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
