package app.core.news.ui.state.content;

import android.content.Context;
import android.view.View;

import app.core.news.ui.loadstate.base.CommentItem;

/**
 * The screen's own content as a state: showing it removes any state view over the content.
 */
public class ContentState extends CommentItem {

    public ContentState(View content, Context context) {
        this.rootView = content;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View obtainView(Context context, ViewClickListener listener) {
        return rootView;
    }
}
