package app.ui.group;

import android.app.Activity;
import android.content.Intent;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.Topic;
import com.news.publication.ui.SelectHashtagActivity;

import kotlin.Pair;

/**
 * A tapped row of the default list (history or popular) is handed back as a Topic under "RESULT"
 * and saved to the history.
 */
public final class DefaultItemListener<T> implements BaseSimpleAdapter.OnItemClickListener<T> {
    public final SelectHashtagActivity activity;

    public DefaultItemListener(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(T item) {
        FollowLabelData data = ((Pair<String, FollowLabelData>) item).getSecond();
        Topic topic = new Topic();
        topic.id = data.id;
        topic.text = data.name;
        topic.followType = data.followType;
        topic.bizType = data.bizType;
        Intent intent = activity.getIntent();
        intent.putExtra("RESULT", topic);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.saveHistory(data);
        activity.finish();
    }
}
