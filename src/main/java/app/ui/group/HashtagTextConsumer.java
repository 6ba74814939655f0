package app.ui.group;

import android.text.TextUtils;
import android.view.View;

import com.news.publication.ui.SelectHashtagActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.functions.Consumer;

/**
 * Sees every query before the debounce. An empty query brings back the default list at once;
 * any other hides it until the search answers.
 */
public final class HashtagTextConsumer<T> implements Consumer<T> {
    public final SelectHashtagActivity activity;

    public HashtagTextConsumer(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(T query) {
        boolean empty = TextUtils.isEmpty((String) query);
        activity.getCachedView(R.id.default_list).setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.getCachedView(R.id.search_list).setVisibility(View.GONE);
        activity.getCachedView(R.id.no_matched_result).setVisibility(View.GONE);
    }
}
