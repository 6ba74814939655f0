/*
 * Fetches the list of configured page names. GetPagesConfig first turns page config off, then
 * sends an asynchronous GET carrying the app key and the filter flag. When the result code is
 * "100", the returned list replaces Sprite's page names and page config is turned back on; on
 * failure or any other code it stays off.
 */
package com.netease.caipiao.dcsdk.circle.request;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.circle.request.response.PagesGetResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PagesGetRequest {

    public static final String URL = "https://dc.example/view/page/list";
    public String appKey;
    public boolean filter = false;
    public String params;

    public PagesGetRequest(String appKey, boolean filter) {
        this.appKey = appKey;
        this.filter = filter;
        // For appKey "abc" and filter true, params is "?appkey=abc&filter=true", which is appended
        // to URL.
        this.params = String.format("?%s=%s&%s=%s", "appkey", appKey, "filter",
                String.valueOf(filter));
    }

    public static void GetPagesConfig(boolean filter) {
        Sprite.getInstance().setEnablePageConfig(false);
        new PagesGetRequest(Sprite.getInstance().getAppKey(),
                filter).getPagesConfig();
    }

    public void getPagesConfig() {
        Request request = new Request.Builder()
                .url(URL + params)
                .get()
                .build();
        // The callbacks run on an OkHttp background thread, not the UI thread.
        Sprite.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.body() != null) {
                    // string() reads the whole body and closes it, so the body is read only once
                    // here.
                    PagesGetResponse pagesGetResponse = PagesGetResponse.parseFromJson(response.body().string());
                    if (pagesGetResponse != null && "100".equals(pagesGetResponse.getResultCode())) {
                        Sprite.getInstance().setPageNames(pagesGetResponse.getDataList());
                        Sprite.getInstance().setEnablePageConfig(true);
                    }
                }
            }
        });
    }
}
