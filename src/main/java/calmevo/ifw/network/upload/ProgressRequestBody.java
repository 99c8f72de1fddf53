/*
 * Counts the bytes of a wrapped body as OkHttp writes them and reports the running total to a
 * listener. writeTo puts a counting sink between the real sink and the wrapped body, while the
 * type and length are passed straight through.
 */
package calmevo.ifw.network.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports to the listener how many bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final ProgressRequestListener mProgressRequestListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressRequestListener) {
        this.mRequestBody = requestBody;
        this.mProgressRequestListener = progressRequestListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is made on each call, so a body that is written again counts from 0.
        BufferedSink bufferedSink = Okio.buffer(countingSink(sink));
        mRequestBody.writeTo(bufferedSink);
        // Bytes still held in the buffer have not reached the counting sink; without the flush
        // they would not be written through it and the final progress call would be missing.
        bufferedSink.flush();
    }

    private Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (contentLength == 0) {
                    // Inside the anonymous sink this calls the body's contentLength(), not the
                    // field; it is fetched on the first write and fetched again while it is still
                    // 0.
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                // Example: 3000 bytes written as 2048 and then 952 report (2048, 3000, false) and
                // then (3000, 3000, true).
                mProgressRequestListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
