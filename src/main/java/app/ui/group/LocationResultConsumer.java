package app.ui.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.news.publication.adapter.LocationAdapter;
import com.fentedex.common.data.Location;
import com.news.publication.ui.SelectLocationActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Shows the found places, or the "no matched result" text when a non-empty query found none.
 */
public final class LocationResultConsumer implements Consumer<List<Location>> {
    public final SelectLocationActivity activity;
    public final LocationAdapter adapter;

    public LocationResultConsumer(SelectLocationActivity activity, LocationAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void accept(List<Location> result) {
        activity.searchResults.clear();
        activity.searchResults.addAll(result);
        adapter.notifyDataSetChanged();
        boolean emptyQuery = TextUtils.isEmpty(((EditText) activity.getCachedView(R.id.et_search)).getText());
        activity.getCachedView(R.id.default_list).setVisibility(emptyQuery ? View.VISIBLE : View.GONE);
        activity.getCachedView(R.id.search_list).setVisibility(!emptyQuery && !result.isEmpty() ? View.VISIBLE : View.GONE);
        activity.getCachedView(R.id.no_matched_result).setVisibility(!emptyQuery && result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
