package app.ui.group;

import com.news.publication.adapter.UserDefaultAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

/**
 * The sorted following group goes after the history in the default list.
 */
public final class UserFollowsListConsumer implements Consumer<List<Pair<String, UserSearch>>> {
    public final SelectUserActivity activity;
    public final UserDefaultAdapter adapter;

    public UserFollowsListConsumer(SelectUserActivity activity, UserDefaultAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void accept(List<Pair<String, UserSearch>> follows) {
        activity.defaultUsers.addAll(follows);
        adapter.notifyDataSetChanged();
    }
}
