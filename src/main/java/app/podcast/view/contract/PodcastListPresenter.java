/*
 * Presenter for a podcast list: refresh and paging, loading indicator, screen opening, category
 * selection, and a callback with each category's load result.
 */
package app.podcast.view.contract;

import app.core.news.ui.loadstate.base.CommentItem;

public interface PodcastListPresenter {
    void loadMore();
    void showLoading();
    void hideLoading();
    void refreshList();
    void openActivity(Class<? extends CommentItem> clazz);
    void onCategorySelected(int category);
    void onLoadResult(boolean success, int category);
}
