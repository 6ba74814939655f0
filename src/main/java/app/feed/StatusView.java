/*
 * View contract for status display: loading, empty and retry states, plus toasts and error toasts
 * from string resources.
 */
package app.feed;

import androidx.annotation.StringRes;

public interface StatusView {
    void showLoading();
    void hideLoading();

    void showEmpty();
    void showRetry();

    void showToast(@StringRes int resId);
    void showErrorToast(@StringRes int resId);
}
