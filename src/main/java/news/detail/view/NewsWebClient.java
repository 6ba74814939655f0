/*
 * Page-state listener holding the news web view it serves and a finished flag; HideTitleRunnable
 * reaches the web view through it.
 */
package news.detail.view;

import com.fentedex.news.newsdetail.view.NewsWebView;

import app.webview.DeepLinkWebViewClient.PageStateListener;

public class NewsWebClient implements PageStateListener {

    public final NewsWebView webView;
    public boolean finished;

    public NewsWebClient(NewsWebView webView) {
        this.webView = webView;
    }
}
