package app.ui.group;

import com.news.publication.data.TribesBean;
import com.news.publication.ui.SelectTribeActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Puts a saved tribe under the history group title.
 */
public final class TribeHistoryMapper<T> implements Function<TribesBean, Pair<String, TribesBean>> {
    public final SelectTribeActivity activity;

    public TribeHistoryMapper(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Pair<String, TribesBean> apply(TribesBean tribe) {
        return new Pair<>(activity.getString(R.string.history), tribe);
    }
}
