package unnamed;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.adapter.HashtagDefaultAdapter;
import com.news.publication.ui.SelectHashtagActivity;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

/**
 * Fills the hashtag picker's default list: mode 0 puts the history group at the top, mode 1 adds
 * the popular group after it.
 */
public final class ListLoadConsumer implements Consumer<List<Pair<String, FollowLabelData>>> {
    public final int mode;
    public final SelectHashtagActivity activity;
    public final HashtagDefaultAdapter adapter;

    public ListLoadConsumer(int mode, SelectHashtagActivity activity, HashtagDefaultAdapter adapter) {
        this.mode = mode;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void accept(List<Pair<String, FollowLabelData>> rows) {
        if (mode == 0) {
            activity.defaultGroups.addAll(0, rows);
        } else {
            activity.defaultGroups.addAll(rows);
        }
        adapter.notifyDataSetChanged();
    }
}
