/*
 * Builds the top header row of the area-selection list, showing the current city, icons mirrored
 * for Arabic locales and a flow of past locations. Tapping a history tag saves that location as
 * the selection. Tapping the current-location row clears the selection and uses the cached
 * current_location. Both taps tell the SelectionListener whether the new choice differs from the
 * location being shown, then log a click event.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.AreaSelectAdapter;
import com.fentedex.news.adapter.holder.TopViewHolder;
import com.fentedex.news.data.CurrentAndHistoryLocationModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.expandablerecycleradapter.ViewProducer;
import com.fentedex.news.offline.FlowLayout;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.util.CachePrefs;
import app.util2.LocationHelper;

public class TopLocationViewProducer implements ViewProducer {
    public Context context;
    public LocationModel currentLocation;
    public CurrentAndHistoryLocationModel locationHistory;
    public AreaSelectAdapter.SelectionListener listener;
    public Gson gson;

    public TopLocationViewProducer(Context context, LocationModel currentLocation, CurrentAndHistoryLocationModel locationHistory, AreaSelectAdapter.SelectionListener listener) {
        this.context = context;
        this.currentLocation = currentLocation;
        this.locationHistory = locationHistory;
        this.listener = listener;
        gson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_current_location, viewGroup, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof TopViewHolder) {
            TopViewHolder holder = (TopViewHolder) viewHolder;

            // currentLocation must be non-null here; its city display name fills the header.
            holder.currentLocationView.setText(currentLocation.getCityDisplayName());

            // In an Arabic locale the arrow and area icons are swapped for right-to-left
            // drawables.
            if (AppUtils.isArabicLocale()) {
                holder.rightArrowView.setImageResource(R.drawable.arrow_left_back);
                holder.currentAreaIconView.setImageResource(R.drawable.near_right_to_left);
            }

            // Tags are built from the same history list that the click handler indexes, so tag
            // positions match list positions.
            LocationTagAdapter adapter = new LocationTagAdapter(locationHistory.getHistoryLocations());
            holder.flowLayout.setAdapter(adapter);
            holder.flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, FlowLayout parent) {
                    // Even a null history entry is saved, and it is then reported as no change.
                    LocationModel locationModel = locationHistory.getHistoryLocations().get(position);
                    LocationHelper.saveSelectedLocation(locationModel);
                    if (locationModel != null) {
                        if (listener != null) {
                            // Reports true only when the pick differs from
                            // LocationHelper.getShowLocation(); picking the city already shown
                            // reports false.
                            listener.onSelectionChanged(!locationModel.equals(LocationHelper.getShowLocation()));
                        }
                    } else {
                        if (listener != null) {
                            listener.onSelectionChanged(false);
                        }
                    }
                    NewsUtils.reportEvent(null, "0", "button_click", "local_area_history");
                }
            });
            holder.currentLocationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cache = CachePrefs.getNewsPrefs().getString("current_location", null);
                    // Gson returns null for a missing cache, and that null is reported as no
                    // change.
                    LocationModel selectLocation = gson.fromJson(cache, LocationModel.class);
                    LocationHelper.fillLocationDisplayNames(selectLocation);
                    // Clears the saved selection; LocalNewsPresenter falls back to
                    // current_location when its selected-location entry is empty.
                    LocationHelper.clearSelectedLocation();
                    if (selectLocation != null) {
                        if (listener != null) {
                            listener.onSelectionChanged(!selectLocation.equals(LocationHelper.getShowLocation()));
                        }
                    } else {

                        if (listener != null) {
                            listener.onSelectionChanged(false);
                        }
                    }

                    NewsUtils.reportEvent(null, "0", "button_click", "local_area_current_location");
                }
            });
        }
    }
}
