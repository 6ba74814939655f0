/*
 * View side of the podcast detail screen: opens another screen by class and shows or hides
 * loading.
 */
package app.podcast.view.contract;

import com.fentedex.common.mvpbase.BaseView;

import app.core.news.ui.loadstate.base.CommentItem;

public interface PodcastDetailView  extends BaseView{
    void openActivity(Class<? extends CommentItem> clazz);
    void showLoading();
    void hideLoading();
}
