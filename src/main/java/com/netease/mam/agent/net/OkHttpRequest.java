/*
 * Sends a NetworkRequest through an OkHttp client held as a plain Object. It reads the request's
 * url, method, headers and body fields, and hands a 200 body to the request's own readResponse.
 */
package com.netease.mam.agent.net;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequest {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");



    public Object httpClient;
    public NetworkRequest request;

    public OkHttpRequest(Object httpClient, NetworkRequest request) {
        this.httpClient = httpClient;
        this.request = request;
    }

    public String execute2() throws Exception{
        // instanceof is false for null as well, so either case throws before any request is built.
        if (this.httpClient == null || !(httpClient instanceof OkHttpClient)) {
            throw new Exception("client is null or client is not instance of OkHttpClient");
        }

        OkHttpClient client = (OkHttpClient) this.httpClient;
        Request.Builder requestBuilder = new Request.Builder().url(request.url);

        if (request.headers != null && request.headers.size() > 0) {
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                if (entry.getValue() != null) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        // POST bodies are sent with the JSON media type whatever their content; other methods add
        // no body, so the builder's default GET is used.
        if (request.method.equals(NetworkRequest.METHOD_POST)) {
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,request.body);
            requestBuilder.post(requestBody);
        }

        Call call = client.newCall(requestBuilder.build());
        Response response = call.execute();
        // Only 200 returns data; for other codes the body is closed to release the connection and
        // null is returned, while failures from execute propagate.
        if (response.code() == 200) {
            InputStream inputStream = response.body().byteStream();

            return request.readResponse(inputStream);
        } else {
            response.body().close();
        }

        return null;
    }

}
