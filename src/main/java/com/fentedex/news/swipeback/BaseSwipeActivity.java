package com.fentedex.news.swipeback;

import com.fentedex.news.base.NewsBaseActivity;

/**
 * Base of the article page.
 */
public class BaseSwipeActivity extends NewsBaseActivity {
}
