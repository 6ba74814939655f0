/*
 * Wraps an OkHttp RequestBody so that its bytes pass through a CountingSink while being written,
 * letting the attached ProgressListener follow cumulative progress. Length and media type come
 * unchanged from the wrapped body.
 */
package app.upload;

import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <li>Implementation ProgressRequestBody , for track upload progress</li>
 */
public final class ProgressRequestBody<T> extends RequestBody {
    public BufferedSink sink;
    public RequestBody body;
    /**
     * Called by CountingSink with (totalLength, bytesWritten) after each chunk.
     */
    public app.upload.ProgressListener listener;

    public ProgressRequestBody(RequestBody body, app.upload.ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        // Delegated so that wrapping leaves the request's reported length as it was.
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink_) throws IOException {
        // A new CountingSink is made on each writeTo call, so counts restart at zero whenever the
        // body is written again.
        sink = Okio.buffer(new CountingSink(this, sink_));
        // 写入
        body.writeTo(sink);
        // 必须调用flush，否则最后一部分数据可能不会被写入
        sink.flush();

    }
}
