/*
 * Interface a feed screen implements so presenters can drive progress, refresh, footer, empty,
 * retry and error states, scroll the list and show string-resource messages without knowing the
 * view class.
 */
package app.feed;

import androidx.annotation.StringRes;

public interface FeedView {

    void showMessage(@StringRes int message);

    void showProgress();

    void hideProgress();

    void onLoadFinished();

    void setRefreshing(boolean refreshing);

    void setFooterState(boolean finished, int state);

    void showEmptyView();

    void hideEmptyView();

    void showRetryView();

    void hideRetryView();

    void showNetworkError();

    void scrollToPosition(int pos);

    void refreshList();

    boolean isAttached();

    void clearState();

    void showToast(@StringRes int resId);

}
