package app.ui.group;

import android.app.Activity;
import android.content.Intent;

import com.fentedex.common.data.Location;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.ui.SelectLocationActivity;

/**
 * A tapped search result is handed back to the caller as "RESULT".
 */
public final class LocationItemListener<T> implements BaseSimpleAdapter.OnItemClickListener<T> {
    public final SelectLocationActivity activity;

    public LocationItemListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(T item) {
        Intent intent = activity.getIntent();
        intent.putExtra("RESULT", (Location) item);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
