/*
 * Shows each location model as a tag in a flow layout. It fills in the model's display names, then
 * labels a new HistoryItemView with the city name. A fresh view is created on every call.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.data.LocationModel;
import com.fentedex.news.offline.FlowLayout;

import java.util.List;

import app.ui.views.HistoryItemView;
import app.offline.select.PanelAdapter;
import app.util2.LocationHelper;

public class LocationTagAdapter extends PanelAdapter<LocationModel> {

    public LocationTagAdapter(List<LocationModel> locationModels) {
        super(locationModels);
    }

    @Override
    public View getView(FlowLayout layout, int pos, LocationModel location) {
        LocationHelper.fillLocationDisplayNames(location);
        HistoryItemView inflate = new HistoryItemView(layout.getContext());
        inflate.setText(location.getCityDisplayName());
        return inflate;
    }
}
