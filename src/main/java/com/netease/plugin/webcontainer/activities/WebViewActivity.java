package com.netease.plugin.webcontainer.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.plugin.webcontainer.BundleContextFactory;
import com.netease.plugin.webcontainer.WebViewWrapperServiceImpl;
import com.netease.plugin.webcontainer.service.WebViewEventListener;
import com.netease.plugin.webcontainer.utils.UrlTool;
import com.transsnet.news.more.ngblog.R;

/**
 * The web container's page: opens the "url" extra with the JavaScript bridge installed, shows the
 * "title" extra (or the page title), and tells the WebViewEventListener about its life and loads.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	public TextView titleView;
	public TextView closeView;
	public Button rightButton;
	public ProgressBar progressBar;
	public WebView webView;
	public String url;
	public String title;
	public WebViewWrapperServiceImpl wrapperService = new WebViewWrapperServiceImpl();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_webview);
		titleView = findViewById(R.id.web_title_text);
		closeView = findViewById(R.id.web_tv_close);
		rightButton = findViewById(R.id.web_btn_right);
		progressBar = findViewById(R.id.web_progress_bar);
		webView = findViewById(R.id.web_view);
		findViewById(R.id.goback).setOnClickListener(this);
		closeView.setOnClickListener(this);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		wrapperService.installJsBridge(this, webView, new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				WebViewEventListener listener = BundleContextFactory.getInstance().getWebViewEventListener();
				if (listener != null) {
					listener.onPageStarted(titleView, rightButton, view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				WebViewEventListener listener = BundleContextFactory.getInstance().getWebViewEventListener();
				if (listener != null) {
					listener.onPageFinished(titleView, rightButton, view, url);
				}
			}
		}, new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// A title given by the opener wins over the page's own.
				if (TextUtils.isEmpty(title)) {
					titleView.setText(pageTitle);
				}
			}
		});

		WebViewEventListener listener = BundleContextFactory.getInstance().getWebViewEventListener();
		if (listener != null) {
			listener.onActivityCreate(titleView, rightButton, webView);
		}

		if (!TextUtils.isEmpty(url)) {
			if (BundleContextFactory.getInstance().needExchangeCookie(url)) {
				UrlTool.appendCookieRedirect(webView, url);
			} else {
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * Shows or hides the close item left of the title.
	 */
	public void showCloseItem(boolean show) {
		closeView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goback) {
			onBackPressed();
		} else if (id == R.id.web_tv_close) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		WebViewEventListener listener = BundleContextFactory.getInstance().getWebViewEventListener();
		if (listener != null) {
			listener.onActivityDestroy();
		}
		wrapperService.uninstallJsBridge(webView);
		webView.destroy();
		super.onDestroy();
	}
}
