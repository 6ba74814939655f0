/*
 * Placeholder that only supplies the empty_comment layout; bindView does nothing, so the layout is
 * shown as inflated.
 */
package app.ui.placeholder;

import android.content.Context;
import android.view.View;

import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;

public class EmptyCommentState extends CommentItem {
    @Override
    public int getLayoutId() {
        return R.layout.empty_comment;
    }

    @Override
    public void bindView(Context context, View rootView) {

    }
}
