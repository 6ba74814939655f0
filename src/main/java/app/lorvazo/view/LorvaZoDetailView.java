/*
 * Contract that the detail observer drives: showArticle renders a loaded article, and showTab
 * switches the screen to the given CommentItem state class.
 */
package app.lorvazo.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ListArticle;

import app.core.news.ui.loadstate.base.CommentItem;

public interface LorvaZoDetailView extends BaseView {

    void showArticle(ListArticle article);

    void showTab(Class<? extends CommentItem> clazz);
}
