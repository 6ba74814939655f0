package app.callback;

import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.TribesBean;
import com.news.publication.ui.SelectTribeActivity;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

/**
 * Fills the tribe picker's default list: mode 0 puts the history group at the top, mode 1 adds
 * the suggested groups after it.
 */
public final class DefaultTribesConsumer implements Consumer<List<Pair<String, TribesBean>>> {
    public final int mode;
    public final SelectTribeActivity activity;
    public final BaseSimpleAdapter adapter;

    public DefaultTribesConsumer(int mode, SelectTribeActivity activity, BaseSimpleAdapter adapter) {
        this.mode = mode;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void accept(List<Pair<String, TribesBean>> rows) {
        if (mode == 0) {
            activity.defaultTribes.addAll(0, rows);
        } else {
            activity.defaultTribes.addAll(rows);
        }
        adapter.notifyDataSetChanged();
    }
}
