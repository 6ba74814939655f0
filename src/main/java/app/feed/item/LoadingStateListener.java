/*
 * Implements the StatusView callbacks by driving the ListLoadingMoreNew footer that belongs to the
 * retry handler's holder. showLoading shows the spinner container and hides the error and empty
 * views. hideLoading and showErrorToast both show the load-failed text. showEmpty sets up a
 * select-city link with the holder's host fragment and activity. showRetry hides the whole footer.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.LoadingViewHolder;
import com.fentedex.news.widget.ListLoadingMoreNew;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.feed.StatusView;

public class LoadingStateListener implements StatusView {
    public final LoadingViewHolder.RetryHandler holderRef;

    public LoadingStateListener(LoadingViewHolder.RetryHandler holderRef) {
        this.holderRef = holderRef;
    }

    @Override
    public void showLoading() {
        // The footer is made visible as well, in case an earlier showRetry hid it.
        ListLoadingMoreNew loadingMore = holderRef.holder.loadingMoreView;
        loadingMore.setVisibility(View.VISIBLE);
        loadingMore.loadingContainer.setVisibility(View.VISIBLE);
        loadingMore.errorView.setVisibility(View.GONE);
        loadingMore.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        holderRef.holder.loadingMoreView.showError(AppContext.AppContext.getString(R.string.load_failed));
    }

    @Override
    public void showEmpty() {
        LoadingViewHolder holder = holderRef.holder;
        holder.loadingMoreView.setupSelectCityLink(holder.hostFragment, holder.hostActivity);
    }

    @Override
    public void showRetry() {
        holderRef.holder.loadingMoreView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorToast(int resId) {
        holderRef.holder.loadingMoreView.showError(AppContext.AppContext.getString(R.string.load_failed));
    }

    @Override
    public void showToast(int resId) {
        // With resId 0 the bare empty view is shown and the other two parts are hidden. Any other
        // id is resolved to text and shown through the footer's showEmpty.
        if (resId == 0) {
            ListLoadingMoreNew loadingMore = holderRef.holder.loadingMoreView;
            loadingMore.setVisibility(View.VISIBLE);
            loadingMore.loadingContainer.setVisibility(View.GONE);
            loadingMore.errorView.setVisibility(View.GONE);
            loadingMore.emptyView.setVisibility(View.VISIBLE);
        } else {
            ListLoadingMoreNew loadingMore = holderRef.holder.loadingMoreView;
            loadingMore.showEmpty(loadingMore.getResources().getString(resId));
        }
    }
}
