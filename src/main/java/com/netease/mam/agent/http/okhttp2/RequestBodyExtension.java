/*
 * Wraps an OkHttp 2 RequestBody, passing the content type and length through unchanged. Once the
 * wrapped body has written all of its bytes, it marks the request end in the Tracer.
 */
package com.netease.mam.agent.http.okhttp2;

import com.netease.mam.agent.tracer.Tracer;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

/**
 * Description:扩展okHttp RequestBody
 */
public class RequestBodyExtension extends RequestBody {

    public RequestBody impl;

    public RequestBodyExtension(RequestBody requestBody) {
        this.impl = requestBody;
    }

    @Override
    public MediaType contentType() {
        return impl.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return impl.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
            impl.writeTo(sink);
            // Runs only after the write succeeds; if writeTo throws, no request end is recorded.
            Tracer.requestEnd();
    }
}
