package app.net.request;

import android.content.Context;

import java.util.Map;

/**
 * One request of the push module's small HTTP client.
 */
public class HttpRequest {
    public final Context context;
    public final String url;
    public final boolean binary;
    public final String body;
    public final HttpMethod method;
    public final Map<String, String> headers;
    public final boolean debug;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean gzip;
    public final Object tag;
    public final Object extra;

    public HttpRequest(Context context, String url, boolean binary, String body, HttpMethod method,
                       Map<String, String> headers, boolean debug, int connectTimeout, int readTimeout,
                       boolean gzip, Object tag, Object extra) {
        this.context = context;
        this.url = url;
        this.binary = binary;
        this.body = body;
        this.method = method;
        this.headers = headers;
        this.debug = debug;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.gzip = gzip;
        this.tag = tag;
        this.extra = extra;
    }
}
