package app.ui.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.news.publication.adapter.UserAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Shows the found users, or the "no matched result" text when a non-empty query found none.
 */
public final class UserSearchResultConsumer implements Consumer<List<UserSearch>> {
    public final SelectUserActivity activity;
    public final UserAdapter adapter;

    public UserSearchResultConsumer(SelectUserActivity activity, UserAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void accept(List<UserSearch> result) {
        activity.users.clear();
        activity.users.addAll(result);
        adapter.notifyDataSetChanged();
        boolean emptyQuery = TextUtils.isEmpty(((EditText) activity.findCachedView(R.id.et_search)).getText());
        activity.findCachedView(R.id.default_list).setVisibility(emptyQuery ? View.VISIBLE : View.GONE);
        activity.findCachedView(R.id.search_list).setVisibility(!emptyQuery && !result.isEmpty() ? View.VISIBLE : View.GONE);
        activity.findCachedView(R.id.no_matched_result).setVisibility(!emptyQuery && result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
