package app.ui.group;

import android.text.TextUtils;
import android.view.View;

import com.news.publication.ui.SelectUserActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.functions.Consumer;

/**
 * Sees every query before the debounce. An empty query brings back the default list at once;
 * any other hides it until the search answers.
 */
public final class UserQueryConsumer<T> implements Consumer<T> {
    public final SelectUserActivity activity;

    public UserQueryConsumer(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(T query) {
        boolean empty = TextUtils.isEmpty((String) query);
        activity.findCachedView(R.id.default_list).setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.findCachedView(R.id.search_list).setVisibility(View.GONE);
        activity.findCachedView(R.id.no_matched_result).setVisibility(View.GONE);
    }
}
