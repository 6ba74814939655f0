/*
 * One click handler is shared by three views of the search result screen and picks its action by
 * index. Index 0 reopens the search screen with the current query. Indexes 1 and 2 close the
 * screen with its exit transition, and any other index throws.
 */
package com.fentedex.news.search.ui;

import android.view.View;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public ClickListener(int i, Object target) {
        this.index = i;
        this.target = target;
    }

    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i == 1) {
                ActivityCompat.finishAfterTransition((SearchResultActivity) target);
            } else if (i == 2) {
                ActivityCompat.finishAfterTransition((SearchResultActivity) target);
            } else {
                throw null;
            }
        } else {
            SearchResultActivity searchResultActivity = (SearchResultActivity) target;
            String queryStr = searchResultActivity.queryStr;
            // A null query is reported as an uninitialized property instead of launching the
            // search screen.
            if (queryStr != null) {
                SearchActivity.SearchLauncher.start(searchResultActivity, queryStr);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("queryStr");
                throw null;
            }
        }
    }
}
