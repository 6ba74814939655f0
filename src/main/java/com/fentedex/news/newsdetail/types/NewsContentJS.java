/*
 * Exposes fields of one ArticleWebConfig to page JavaScript through @JavascriptInterface getters,
 * plus the device layout direction and screen width. Every getter reads the shared news field,
 * which setNews can swap, so each call sees the current object. The field must be non-null before
 * the page calls any getter other than isRTL, isNoPic and getScreenWidth.
 */
package com.fentedex.news.newsdetail.types;

import android.webkit.JavascriptInterface;

import app.context.AppContext;
import app.newsdetail.ArticleWebConfig;
import app.offline.select.AppUtils;

public class NewsContentJS {
    public ArticleWebConfig news = null;

    public NewsContentJS(ArticleWebConfig news) {
        this.news = news;
    }

    public void setNews(ArticleWebConfig news) {
        this.news = news;
    }

    @JavascriptInterface
    public String getTitle() {
        return news.title;
    }

    @JavascriptInterface
    public String getBody() {
        // Returns the publish time, with null turned into an empty string so the script gets a
        // string; getTitle has no such guard.
        return news.publishTime == null ? "" : news.publishTime;
    }

    @JavascriptInterface
    public String getSource() {
        return news.source == null ? "" : news.source;
    }

    @JavascriptInterface
    public String getTime() {
        // Returns the image URL cut before its first dot, so "cover.jpg" gives "cover"; a dot at
        // index 0, no dot at all, or null returns the value unchanged.
        String time = news.imageUrl;
        if (time != null) {
            int index = time.indexOf('.');
            if (index > 0) {
                return news.imageUrl.substring(0, index);
            }
        }
        return news.imageUrl;
    }

    @JavascriptInterface
    public String getContentUrl() {
        return news.author;
    }

    @JavascriptInterface
    public int getFontStyle() {
        return news.fontSize;
    }

    @JavascriptInterface
    public String getLogoImg() {
        return news.summary;
    }

    @JavascriptInterface
    public boolean isRTL() {
        // True when the app layout is right-to-left or the locale check reports Arabic.
        return AppUtils.isRtlLayout(AppContext.AppContext) || AppUtils.isArabicLocale();
    }

    @JavascriptInterface
    public boolean isNoPic() {
        return false;
    }

    @JavascriptInterface
    public int getScreenWidth() {
        // Converts the pixel width to density-independent units rounded to the nearest whole
        // number: 1080 px at density 2.75 gives 392.7 + 0.5, truncated to 393.
        return (int) (
                AppContext.AppContext.getResources().getDisplayMetrics().widthPixels / AppContext.AppContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
