package unnamed;

import android.content.Context;
import android.view.View;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.microblog.ui.view.RepostAdapter;
import com.fentedex.news.user.UserInfoActivity;

/**
 * Click on a repost row: the logo (0) and the name (1) open the reposter's page, the row (2) opens
 * the repost.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int target;
    public final RepostAdapter.ViewHolder holder;
    public final ListArticle article;

    public ItemClickListener(int target, RepostAdapter.ViewHolder holder, ListArticle article) {
        this.target = target;
        this.holder = holder;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
        Context context = holder.view.getContext();
        if (target == 2) {
            MicroBlogDetailActivity.launch(context, "", article.getId(), false);
        } else if (article.publisher != null) {
            UserInfoActivity.start(context, article.publisher.authorId);
        }
    }
}
