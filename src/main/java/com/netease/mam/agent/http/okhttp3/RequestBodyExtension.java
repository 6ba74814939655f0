/*
 * Wraps an OkHttp 3 RequestBody, passing content type and length through. Once the wrapped body
 * has finished writing to the sink, it marks the request end in the Tracer.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Description:扩展 okhttp3.RequestBody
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
        // Skipped when writeTo throws, so a failed write records no request end.
        Tracer.requestEnd();
    }
}
