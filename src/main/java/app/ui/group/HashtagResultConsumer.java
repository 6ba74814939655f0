package app.ui.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.news.publication.adapter.HashtagAdapter;
import com.news.publication.data.SearchResult;
import com.news.publication.ui.SelectHashtagActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Shows the found topics, or the "no matched result" text when a non-empty query found none.
 */
public final class HashtagResultConsumer implements Consumer<List<SearchResult>> {
    public final SelectHashtagActivity activity;
    public final HashtagAdapter adapter;

    public HashtagResultConsumer(SelectHashtagActivity activity, HashtagAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void accept(List<SearchResult> result) {
        activity.searchResults.clear();
        activity.searchResults.addAll(result);
        adapter.notifyDataSetChanged();
        boolean emptyQuery = TextUtils.isEmpty(((EditText) activity.getCachedView(R.id.et_search)).getText());
        activity.getCachedView(R.id.default_list).setVisibility(emptyQuery ? View.VISIBLE : View.GONE);
        activity.getCachedView(R.id.search_list).setVisibility(!emptyQuery && !result.isEmpty() ? View.VISIBLE : View.GONE);
        activity.getCachedView(R.id.no_matched_result).setVisibility(!emptyQuery && result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
