/*
 * Handles the city list JSON result: it parses the JSON into region models stored on the activity,
 * marks the selected city, then copies the regions into the area adapter and refreshes it.
 */
package app.ui.listener;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.adapter.AreaSelectAdapter;
import com.fentedex.news.data.RegionModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.feed.StringResultCallback;
import app.util2.LocationHelper;

public class CityListCallback implements StringResultCallback {

    public final SelectCityOrStateActivity activity;

    public CityListCallback(SelectCityOrStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // Skips all work once the activity is finishing, so a late result does not touch a closing
        // screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.regionList = activity.gson.fromJson(result, new TypeToken<List<RegionModel>>() {
        }.getType());
        LocationHelper.markSelectedCity(activity.regionList);
        AreaSelectAdapter adapter = activity.areaAdapter;
        List<RegionModel> regions = activity.regionList;
        // The adapter list is replaced only when parsing produced a list; otherwise it keeps its
        // old entries, and it is notified either way.
        if (regions != null) {
            adapter.regions.clear();
            adapter.regions.addAll(regions);
        }
        activity.areaAdapter.notifyDataSetChanged();
    }

    /**
     * Errors are ignored, which leaves the list as it was.
     */
    @Override
    public void onError(Throwable t) {

    }
}
