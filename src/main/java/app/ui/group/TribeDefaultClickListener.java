package app.ui.group;

import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.TribesBean;
import com.news.publication.ui.SelectTribeActivity;

import kotlin.Pair;

/**
 * A tapped row of the default list (history, joined or recommended) is picked like a search result.
 */
public final class TribeDefaultClickListener<T> implements BaseSimpleAdapter.OnItemClickListener<T> {
    public final SelectTribeActivity activity;

    public TribeDefaultClickListener(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(T item) {
        TribeClickListener.select(activity, ((Pair<String, TribesBean>) item).getSecond());
    }
}
