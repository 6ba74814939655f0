package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.net.dispatch.Dispatcher;
import app.net.request.HttpMethod;
import app.net.request.HttpRequest;

/**
 * One execution of a request over HttpURLConnection.
 */
public class NetCall {
    public final HttpRequest request;
    public final Dispatcher dispatcher = Dispatcher.INSTANCE;
    public int code;

    public NetCall(HttpRequest request) {
        this.request = request;
    }

    /**
     * Sends the request and returns the response body; {@link #code} holds the status.
     */
    public byte[] execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            connection.setRequestMethod(request.method == HttpMethod.POST ? "POST" : "GET");
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.method == HttpMethod.POST && request.body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(request.body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
