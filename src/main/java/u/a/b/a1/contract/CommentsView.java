/*
 * Declares the callbacks a comments screen implements: like and count changes, refresh, opening an
 * item class, showing and hiding loading, and the empty state.
 */
package u.a.b.a1.contract;

import app.core.news.ui.loadstate.base.CommentItem;

public interface CommentsView {

    void onLikeChanged(boolean liked, int likeCount);

    void onCountChanged(int commentCount);

    void onRefresh();

    void openItem(Class<? extends CommentItem> itemClass);

    void showLoading();

    void hideLoading();

    void onEmpty();

}
