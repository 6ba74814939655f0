package app.ui.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.news.publication.adapter.TribeAdapter;
import com.news.publication.data.TribesBean;
import com.news.publication.ui.SelectTribeActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Shows the found tribes, or the "no matched result" text when a non-empty query found none.
 */
public final class TribeSearchResultConsumer implements Consumer<List<TribesBean>> {
    public final SelectTribeActivity activity;
    public final TribeAdapter adapter;

    public TribeSearchResultConsumer(SelectTribeActivity activity, TribeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void accept(List<TribesBean> result) {
        activity.tribes.clear();
        activity.tribes.addAll(result);
        adapter.notifyDataSetChanged();
        boolean emptyQuery = TextUtils.isEmpty(((EditText) activity.findCachedView(R.id.et_search)).getText());
        activity.findCachedView(R.id.default_list).setVisibility(emptyQuery ? View.VISIBLE : View.GONE);
        activity.findCachedView(R.id.search_list).setVisibility(!emptyQuery && !result.isEmpty() ? View.VISIBLE : View.GONE);
        activity.findCachedView(R.id.no_matched_result).setVisibility(!emptyQuery && result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
