/*
 * Bottom-bar click interceptor for the micro blog detail screen that opens the comment list dialog
 * for the article instead of consuming the click.
 */
package app.microblog.listener;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.BottomActionView;

public class CommentClickInterceptor implements BottomActionView.ClickInterceptor {
    public final MicroBlogDetailFragment fragment;
    public final ListArticle article;

    public CommentClickInterceptor(MicroBlogDetailFragment fragment, ListArticle article) {
        this.fragment = fragment;
        this.article = article;
    }

    @Override
    public boolean isIntercepted() {
        if (fragment.getFragmentManager() != null) {
            String id = article.id;
            // The dialog is shown only when the fragment still has a fragment manager. The second
            // argument is true when the article has zero comments. Returning false reports the
            // click as not intercepted.
            CommnetListDialogFragment.newInstance(article, article.commentNum == 0,
                    "TAG_MICRO_BLOG").show(fragment.getFragmentManager(), "");
        }
        return false;
    }
}
