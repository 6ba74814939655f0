/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, loading the URL from the "param2"
 * argument only once the fragment is visible. onCreateView attaches a JS bridge from
 * WebViewWrapperService when that service and the activity are available. onDestroy removes the
 * bridge and destroys the WebView. The back key walks the WebView's history while it has any.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentedex.news.base.NewsBaseFragment;
import com.netease.plugin.webcontainer.service.WebViewWrapperService;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.news.pager.PushWebChromeClient;
import app.webview.DeepLinkWebViewClient;

/**
 * news push webPage
 */
public class PushFragment extends NewsBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnKeyListener {

    /**
     * Set from the "param2" argument in onCreate; it stays null when there are no arguments.
     */
    public String url;
    public boolean dataPending;
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public FrameLayout videoContainer;

    public boolean visibleNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            url = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push, container, false);
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.progressBar);
        videoContainer = view.findViewById(R.id.videoContainer);
        webView.setOnKeyListener(this);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewWrapperService wrapper = NewsUtils.getService(WebViewWrapperService.class);
        if (wrapper != null && getActivity() != null) {
            wrapper.installJsBridge(getActivity(), webView, new DeepLinkWebViewClient(true), new PushWebChromeClient(this));
        }

        swipeRefresh = view.findViewById(R.id.swipe);

        swipeRefresh.setOnRefreshListener(this);
        // Pull-to-refresh starts only when the page is at its top; any positive scrollY lets the
        // WebView scroll instead.
        swipeRefresh.setOnChildScrollUpCallback((parent, child) -> webView.getScrollY() > 0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebViewWrapperService wrapper = NewsUtils.getService(WebViewWrapperService.class);
        if (wrapper != null) {
            wrapper.uninstallJsBridge(webView);
        }
        webView.destroy();
        // Cleared after destroy so the fragment no longer holds the destroyed view.
        webView = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes both the down and the up event of back while history exists but goes back only
        // on the up event, so one press steps back one page. Otherwise it returns false and back
        // is handled elsewhere.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                webView.goBack();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Shows the refresh indicator and reloads the current page.
        swipeRefresh.setRefreshing(true);
        webView.reload();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataPending = true;

        // Loads at once only when already visible; otherwise the load waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            webView.loadUrl(url);
            dataPending = visibleNow = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onViewCreated, dataPending is still false, so no load is tried while webView may
        // not exist. After the first load both flags are false, so later visibility changes do not
        // reload.
        if (isVisibleToUser) {
            visibleNow = true;
            if (dataPending && visibleNow) {
                webView.loadUrl(url);
                dataPending = visibleNow = false;
            }
        } else {
            visibleNow = false;
        }
    }
}
