/*
 * View contract for the explore screen: redraw or scroll the list, and switch among loading,
 * content, empty and item-type states.
 */
package app.explore.view;

import com.fentedex.common.mvpbase.BaseView;

import app.core.news.ui.loadstate.base.CommentItem;

public interface ExploreView extends BaseView {
    void refreshContent();

    void scrollToTop();

    void showContent();

    void showEmpty();

    void showItemType(Class<? extends CommentItem> cls);

    void showLoading();
}
