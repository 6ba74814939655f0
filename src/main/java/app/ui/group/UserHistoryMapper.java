package app.ui.group;

import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Puts a saved user under the history group title.
 */
public final class UserHistoryMapper<T> implements Function<UserSearch, Pair<String, UserSearch>> {
    public final SelectUserActivity activity;

    public UserHistoryMapper(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Pair<String, UserSearch> apply(UserSearch user) {
        return new Pair<>(activity.getString(R.string.history), user);
    }
}
