package app.ui.group;

import com.news.publication.adapter.UserDefaultAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

/**
 * The history group goes to the top of the default list.
 */
public final class UserHistoryListConsumer implements Consumer<List<Pair<String, UserSearch>>> {
    public final SelectUserActivity activity;
    public final UserDefaultAdapter adapter;

    public UserHistoryListConsumer(SelectUserActivity activity, UserDefaultAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void accept(List<Pair<String, UserSearch>> history) {
        activity.defaultUsers.addAll(0, history);
        adapter.notifyDataSetChanged();
    }
}
