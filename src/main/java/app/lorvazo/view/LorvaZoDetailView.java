package app.lorvazo.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ListArticle;

import app.main.news.ui.views.content.CommentItem;

/**
 * Detail screen contract: shows the loaded article and switches the visible content-state tab.
 */
public interface LorvaZoDetailView extends BaseView {

    void showArticle(ListArticle article);

    void showTab(Class<? extends CommentItem> clazz);
}
