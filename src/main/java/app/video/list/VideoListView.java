/*
 * Lists the operations a video list presenter calls on its view. These cover refresh state, empty
 * and load states, navigation to a detail item, and adding or removing single videos.
 */
package app.video.list;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ListVideo;

import app.core.news.ui.loadstate.base.CommentItem;

public interface VideoListView extends BaseView {

    boolean isFragmentDetached();

    void hideRefresh();

    void navigateToDetail(Class<? extends CommentItem> extra);

    void updateLoadState(boolean refreshing, int id);

    void showEmpty();

    void showRefreshing();

    void addVideo(ListVideo video);

    void removeVideo(ListVideo video);
}
