package app.ui.group;

import android.app.Activity;
import android.content.Intent;

import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;

/**
 * A tapped search result is saved to the history and handed back to the caller as "RESULT".
 */
public final class UserClickListener<T> implements BaseSimpleAdapter.OnItemClickListener<T> {
    public final SelectUserActivity activity;

    public UserClickListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(T item) {
        UserSearch user = (UserSearch) item;
        SelectUserActivity.addToHistory(activity, user);
        Intent intent = activity.getIntent();
        intent.putExtra("RESULT", user);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
