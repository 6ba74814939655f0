/*
 * Shows the footer row at the end of the feed list. Binding it asks the holder's data source for
 * the next page and passes a StatusView whose callbacks switch the ListLoadingMoreNew view between
 * loading, error, empty and hidden states. The host activity and fragment are kept in fields for
 * the empty state, which sets up a city-selection link with them.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.widget.ListLoadingMoreNew;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.feed.ArticleListView;
import app.feed.StatusView;
import app.feed.item.EmptyData;

public class LoadingViewHolder extends BaseViewHolder<EmptyData> {

    public ListLoadingMoreNew loadingMoreView;

    /**
     * Kept here for showEmpty, which passes both to setupSelectCityLink.
     */
    public Activity hostActivity;
    public Fragment hostFragment;

    public LoadingViewHolder(@NonNull FragmentActivity hostActivity, @NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostActivity, hostFragment,itemView);
        this.hostActivity = hostActivity;
        this.hostFragment = hostFragment;
    }

    @Override
    public void initView(@NonNull View itemView) {
        loadingMoreView = itemView.findViewById(R.id.loading);

        TextView loadingHintTxt = itemView.findViewById(R.id.loading_hint);
        loadingHintTxt.setText(loadingHintTxt.getResources().getString(R.string.loading));

        // A tap on the error text asks this holder's data source for the next page again.
        loadingMoreView.setRetryListener(new RetryHandler(this));
    }

    @Override
    public void bindExtraViews() {
        // Each bind starts a new loadMore call, so binding this footer again requests another
        // page.
        dataSource.loadMore(new StatusView() {
            @Override
            public void showLoading() {
                // Shows only the loading part and hides the error and empty parts left from an
                // earlier state.
                loadingMoreView.setVisibility(View.VISIBLE);
                loadingMoreView.loadingContainer.setVisibility(View.VISIBLE);
                loadingMoreView.errorView.setVisibility(View.GONE);
                loadingMoreView.emptyView.setVisibility(View.GONE);
            }

            @Override
            public void hideLoading() {
                // hideLoading replaces the spinner with the load-failed error text.
                loadingMoreView.showError(AppContext.context.getString(R.string.load_failed));
            }

            @Override
            public void showEmpty() {
                // An empty result shows the city-selection link set up with the host fragment and
                // activity.
                loadingMoreView.setupSelectCityLink(hostFragment, hostActivity);
            }

            @Override
            public void showRetry() {
                // showRetry hides the whole footer.
                loadingMoreView.setVisibility(View.GONE);
            }

            @Override
            public void showErrorToast(int stringResId) {
                // The given string id is not used; the generic load-failed text is shown in every
                // case.
                loadingMoreView.showError(AppContext.context.getString(R.string.load_failed));
            }

            @Override
            public void showToast(int stringResId) {
                // An id of 0 shows the footer's built-in empty view; any other id is resolved to
                // its string and passed to showEmpty.
                if (stringResId == 0) {
                    loadingMoreView.setVisibility(View.VISIBLE);
                    loadingMoreView.loadingContainer.setVisibility(View.GONE);
                    loadingMoreView.errorView.setVisibility(View.GONE);
                    loadingMoreView.emptyView.setVisibility(View.VISIBLE);
                } else {
                    String string = loadingMoreView.getResources().getString(stringResId);
                    loadingMoreView.showEmpty(string);
                }
            }
        });
    }

    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {
        //无效果
    }

    /**
     * Retry listener of the footer: ListLoadingMoreNew reloads through the holder it carries.
     */
    public static class RetryHandler implements ListLoadingMoreNew.RetryListener {
        /**
         * The footer view holds the holder through this reference.
         */
        public final LoadingViewHolder holder;

        public RetryHandler(LoadingViewHolder holder) {
            this.holder = holder;
        }
    }
}
