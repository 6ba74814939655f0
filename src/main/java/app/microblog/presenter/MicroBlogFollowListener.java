/*
 * Follow callback for a micro blog detail screen that keeps the article publisher's follow flag in
 * step with the follow result and refreshes the follow state on the view.
 */
package app.microblog.presenter;

import androidx.annotation.Nullable;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.presenter.MicroBlogDetailPresenter;

import app.follow2.FollowManager;
import app.microblog.view.MicroBlogDetailView;

public class MicroBlogFollowListener implements FollowManager.FollowCallback {

    public final MicroBlogDetailPresenter presenter;
    public final ListArticle article;

    public MicroBlogFollowListener(MicroBlogDetailPresenter presenter, ListArticle article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onFollowChanged(boolean follow) {
        // The flag is stored on the article before the view check, so the model stays updated even
        // when the view is gone or finishing.
        article.publisher.isFollow = follow;
        MicroBlogDetailView view = presenter.getView();
        if (view != null && !view.isFinishing()) {
            view.showLoading(article.publisher.isFollow);
        }
    }

    @Override
    public void onError(@Nullable Throwable error) {
        MicroBlogDetailView view = presenter.getView();
        if (view != null && !view.isFinishing()) {
            // On error the flag is left unchanged, and the view is redrawn with the last known
            // follow state.
            view.showLoading(article.publisher.isFollow);
        }
    }
}
