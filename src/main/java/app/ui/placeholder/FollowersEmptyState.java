/*
 * Placeholder that supplies only the followers callback layout id and overrides nothing else.
 */
package app.ui.placeholder;

import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;

public class FollowersEmptyState extends CommentItem {

    public FollowersEmptyState() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_callback_followers;
    }

}
