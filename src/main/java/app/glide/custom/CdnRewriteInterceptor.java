/*
 * OkHttp interceptor that rewrites every outgoing request: it sets an Accept header preferring
 * WebP and other images, and switches one fixed image host to https while other hosts keep their
 * scheme.
 */
package app.glide.custom;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CdnRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();
        // header() replaces any Accept value already on the request instead of adding a second
        // one.
        requestBuilder.header("Accept", "image/webp,image/*,*/*");
        HttpUrl url = original.url();
        String host = url.host();
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if ("www.imagehost.example".equals(host)) {
            urlBuilder = urlBuilder.scheme("https");
        }
        return chain.proceed(requestBuilder.url(urlBuilder.build()).build());
    }
}
