/*
 * An article-list fragment that shows search results for a query and list type taken from its
 * arguments, which are handed to a SearchResultPresenter. It disables pull-to-refresh and the
 * refresh button, and it shows a no-results message in place of a network error. The footer is
 * always told the list is not empty.
 */
package com.fentedex.news.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.feed.ArticleListView;
import app.feed.FeedView;
import app.news.core.search.support.SearchResultPresenter;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.CustomErrorState;

import com.fentedex.news.fragment.ArticleListFragment;
import com.transsnet.news.more.ngblog.R;

public class SearchResultFragment extends ArticleListFragment implements FeedView {
    public String queryString;
    /**
     * Stays -1 when the fragment has no arguments; otherwise onCreate overwrites it.
     */
    public int newsListType = -1;

    @Override
    public ArticleListView createPresenter() {
        return new SearchResultPresenter(this, queryString, newsListType);
    }

    @Override
    public void addStateViews(StateLayoutBuilder.StateViewBuilder stateViewBuilder) {
        CustomErrorState customErrorState = new CustomErrorState(0, R.string.no_data_search, 0);
        stateViewBuilder.states.add(customErrorState);
    }

    @Override
    public void showNetworkError() {
        stateController.loadLayout.showCallback(CustomErrorState.class);
    }

    @Override
    public void initView(View view) {
        refreshLayout.setEnableRefresh(false);
        newsHeader.setLoadingText(getString(R.string.refresh));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so both fields are already set when the base
        // onCreate runs. A missing NEWS_LIST_TYPE key gives 0 and a missing queryStr gives null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            newsListType = bundle.getInt("NEWS_LIST_TYPE");
            queryString = bundle.getString("queryStr");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isRefreshButtonEnabled() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        setItemsVisible(false);
    }

    @Override
    public void setFooterState(boolean isEmpty, int state) {
        // The caller's isEmpty is ignored, so the footer is never put in its empty form.
        super.setFooterState(false, state);
    }

}
