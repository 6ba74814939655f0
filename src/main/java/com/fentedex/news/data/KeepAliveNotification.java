/*
 * Holds a notification's title, picture URL and target URL. getId pulls the "id" query parameter
 * from that URL.
 */
package com.fentedex.news.data;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import app.chat.helper.AppHelper;

public class KeepAliveNotification {

    public String title;
    public String picUrl;
    public String url;

    /**
     * Returns null when url is empty or its scheme is not the one checked, or when the query has
     * no "id".
     */
    public String getId() {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if ("morebuzz".equals(uri.getScheme())) {
                Map params = AppHelper.parseQueryParams(uri);
                return (String) params.get("id");
            }
        }

        return null;
    }
}
