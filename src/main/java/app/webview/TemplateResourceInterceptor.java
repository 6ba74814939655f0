/*
 * Serves pages on the template host from the app's bundled "news_template" assets instead of the
 * network. The request path maps directly to an asset path, and the MIME type is taken from the
 * file extension.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;

import app.context.AppContext;
import android.webkit.MimeTypeMap;

public class TemplateResourceInterceptor implements DeepLinkWebViewClient.ResourceInterceptor {

    public static String templateHtml;

    @Override
    public WebResourceResponse intercept(Uri uri) {
        if (uri != null && uri.getHost() != null && uri.getHost().contains("template.news.example")
                && uri.getLastPathSegment() != null) {
            try {
                // For the path "/css/main.css", the last segment gives the extension "css", and
                // the asset opened is "news_template/css/main.css". An unknown extension leaves
                // the MIME type null.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.getLastPathSegment()));
                return new WebResourceResponse(mimeType, "utf-8",
                        AppContext.context.getAssets().open("news_template" + uri.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
                // A missing asset returns null, so the next interceptor or the network handles the
                // request.
                return null;
            }
        }
        return null;
    }
}
