/*
 * Decorates an OkHttp RequestBody so that upload progress is reported while it is written. Content
 * type and length pass straight through to the wrapped body. writeTo sends the wrapped body's
 * bytes through a counting sink, which adds each chunk to a running total and calls the listener
 * with the bytes written so far and the total length.
 */
package com.bramelix.efairy.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 带上传进度的请求体
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        /**
         * 在OkHttp的线程中调用
         */
        void onProgress(long written, long total);
    }

    private final RequestBody mDelegate;
    private final ProgressListener mListener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total comes from the wrapped body's contentLength, which OkHttp reports as -1 when
        // the length is unknown, so a listener can be given -1 as the total.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counting after super.write means the listener hears only of bytes already handed
                // on; a 10000-byte body written as 8192 and 1808 bytes yields (8192, 10000) and
                // then (10000, 10000).
                super.write(source, byteCount);
                written += byteCount;
                mListener.onProgress(written, total);
            }
        });
        mDelegate.writeTo(counting);
        // The counting sink buffers, so flushing pushes its last bytes, and the last progress
        // call, through before writeTo returns; flushing rather than closing leaves the caller's
        // sink open.
        counting.flush();
    }
}
