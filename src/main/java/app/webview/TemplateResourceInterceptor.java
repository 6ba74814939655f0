package app.webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;

import app.context.AppContext;
import u.c.a.a.a.a;

public class TemplateResourceInterceptor implements DeepLinkWebViewClient.ResourceInterceptor {

    public static String appHost;

    @Override
    public WebResourceResponse intercept(Uri uri) {
        if (uri != null && uri.getHost() != null && uri.getHost().contains("template.news.example")
                && uri.getLastPathSegment() != null) {
            try {
                String mimeType = a.a().a(uri.getLastPathSegment());
                return new WebResourceResponse(mimeType, "utf-8",
                        AppContext.context.getAssets().open("news_template" + uri.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
