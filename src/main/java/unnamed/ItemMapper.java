package unnamed;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.ui.SelectHashtagActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Puts a hashtag under its group title in the hashtag picker: mode 0 the history, mode 1 the
 * popular tags.
 */
public final class ItemMapper<T> implements Function<FollowLabelData, Pair<String, FollowLabelData>> {
    public final int mode;
    public final SelectHashtagActivity activity;

    public ItemMapper(int mode, SelectHashtagActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Pair<String, FollowLabelData> apply(FollowLabelData data) {
        return new Pair<>(activity.getString(mode == 0 ? R.string.history : R.string.hot), data);
    }
}
