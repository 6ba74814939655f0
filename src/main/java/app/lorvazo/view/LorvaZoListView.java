/*
 * Contract that the list observers drive, switching state by CommentItem class and signalling
 * list, no-more-data and refresh outcomes.
 */
package app.lorvazo.view;

import com.fentedex.common.mvpbase.BaseView;

import app.core.news.ui.loadstate.base.CommentItem;

public interface LorvaZoListView extends BaseView {
    void showList();

    void showNoMoreData();

    void showRefreshSuccess();

    void showTab(Class<? extends CommentItem> clazz);
}
