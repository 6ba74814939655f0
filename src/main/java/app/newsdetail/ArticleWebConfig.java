/*
 * Holds the display settings for an article page and loads fontSize from news preferences, default
 * 1, on construction; it also tests whether a URL is in fast mode.
 */
package app.newsdetail;

import android.content.SharedPreferences;
import android.net.Uri;

import app.util.CachePrefs;

public class ArticleWebConfig {
    public int fontSize;
    public String title;
    public String link;
    public String publishTime;
    public String source;
    public String author;
    public String summary;
    public String imageUrl;

    public ArticleWebConfig() {
        SharedPreferences newsPrefs = CachePrefs.getNewsPrefs();
        fontSize = newsPrefs.getInt("font_size", 1);
    }

    public static boolean isFastModeUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // The URL qualifies only if its host contains the fixed domain text and its query
            // contains "fastmode=true". A URL without a query makes getQuery return null, and the
            // exception is caught, giving false.
            return uri != null
                    && uri.getHost() != null
                    && uri.getHost().contains(".news.example")
                    && uri.getQuery().contains("fastmode=true");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
