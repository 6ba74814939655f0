/*
 * Loading page for the state layout: it inflates its own loading layout, returns false from
 * isCancellable and returns true from isActionVisible.
 */
package u.a.b.a0.emptystate;

import android.content.Context;
import android.view.View;

import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;

public class LoadingState extends CommentItem {

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public boolean isActionVisible(Context context, View view) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.timeline_layout_loading;
    }
}
