/*
 * Adds only a weak activity reference to the base WebView; each constructor passes its arguments
 * straight to the base class.
 */
package com.fentedex.news.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fentedex.news.base.BaseWebView;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.lang.ref.WeakReference;

public class NewsWebView extends BaseWebView {

    /**
     * Weak so that holding the view does not stop the detail activity from being garbage
     * collected; get() can return null once it has been.
     */
    public WeakReference<NewsDetailActivity> activityRef;

    public NewsWebView(Context context) {
        super(context);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
