package app.ui.group;

import android.util.Log;
import android.view.View;

import com.news.publication.ui.SelectHashtagActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.functions.Consumer;

/**
 * A failed topic search hides the search list and shows the "no matched result" text.
 */
public final class HashtagErrorConsumer implements Consumer<Throwable> {
    public final SelectHashtagActivity activity;

    public HashtagErrorConsumer(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.w("SelectHashtag", "search failed", throwable);
        activity.getCachedView(R.id.search_list).setVisibility(View.GONE);
        activity.getCachedView(R.id.no_matched_result).setVisibility(View.VISIBLE);
    }
}
