/*
 * Shows regions as expandable group rows with their cities as child rows, and saves a tapped city
 * as the selected location. The base adapter reads groups through getGroupCount and getGroup,
 * builds rows through the two create methods, and gets children from getChild, which indexes the
 * region's city list. Binding a city row attaches a click handler that calls onCityClick. That
 * method builds a LocationModel from the region and city, saves it with LocationHelper, tells the
 * optional SelectionListener whether it differs from the shown location, and reports a click
 * event.
 */
package com.fentedex.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.CityModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.RegionModel;
import com.fentedex.news.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.util2.LocationHelper;

public class AreaSelectAdapter extends BaseExpandableRecyclerViewAdapter {

    /**
     * Groups backing the list; each element is used as the GroupItem and cast back to RegionModel
     * when binding, and its order is the on-screen group order.
     */
    public List<RegionModel> regions = new ArrayList<>();

    /**
     * Optional; when null, onCityClick still saves the selection and reports the event but
     * notifies no one.
     */
    public SelectionListener listener;

    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolder holder, GroupItem group, boolean isExpand) {
        StateViewHolder stateViewHolder = (StateViewHolder) holder;
        RegionModel startModel = (RegionModel) group;
        stateViewHolder.stateNameView.setText(startModel.getDisplayName());
        // Regions that cannot expand hide the arrow with INVISIBLE rather than GONE, so the arrow
        // keeps its space and the name stays in the same place as on expandable rows.
        if (startModel.isExpandable()) {
            stateViewHolder.arrowView.setVisibility(View.VISIBLE);
            if (isExpand) {
                stateViewHolder.arrowView.setImageResource(R.drawable.tri_arrow);
            } else {
                stateViewHolder.arrowView.setImageResource(R.drawable.tri_arrow_copy);
            }
        } else {
            stateViewHolder.arrowView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The region and city come from the row's bind call, so the saved names are those of the row
     * the user tapped; the view argument is not read here.
     */
    public void onCityClick(final RegionModel regionModel, final CityModel cityModel, final View view) {
        // save city selection
        LocationModel locationModel = new LocationModel();
        locationModel.setRegionName(regionModel.getRegion());
        locationModel.setCityName(cityModel.getName());
        locationModel.setRegionDisplayName(regionModel.getDisplayName());
        locationModel.setCityDisplayName(cityModel.getDisplayName());
        LocationHelper.saveSelectedLocation(locationModel);
        if (listener != null) {
            // Compared after saving, against the location currently shown; for example, re-tapping
            // the city already shown gives false, so the listener can skip a reload.
            boolean isLocationChanged = !locationModel.equals(LocationHelper.getShowLocation());
            listener.onSelectionChanged(isLocationChanged);
        }

        NewsUtils.reportEvent(locationModel.getCityName(), "0", "button_click", "local_area_area_list");
    }

    public class StateViewHolder extends BaseGroupViewHolder {
        public ImageView arrowView;
        public TextView stateNameView;

        public StateViewHolder(@NonNull View itemView) {
            super(itemView);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            stateNameView = itemView.findViewById(R.id.tv_area_state_name);
        }
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public TextView cityNameView;
        public TextView selectedView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityNameView = itemView.findViewById(R.id.tv_area_city_name);
            selectedView = itemView.findViewById(R.id.tv_area_city_selected);
            arrowView = itemView.findViewById(R.id.iv_arrow_right);
            // Under an Arabic locale the right-pointing arrow from the layout is swapped for the
            // arrow_left_back drawable, to suit right-to-left reading.
            if (AppUtils.isArabicLocale()) {
                arrowView.setImageResource(R.drawable.arrow_left_back);
            }
        }
    }

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return new StateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_state, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_city, parent, false));
    }

    @Override
    public Object getChild(GroupItem group, int childIndex) {
        // childIndex must be within the region's city list, otherwise get throws
        // IndexOutOfBoundsException.
        return ((RegionModel) group).getCity().get(childIndex);
    }

    /**
     * A city row shows its name and the selected mark; a tap picks it.
     */
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, GroupItem group, Object child, List payloads) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        RegionModel regionModel = (RegionModel) group;
        CityModel cityModel = (CityModel) child;
        cityViewHolder.cityNameView.setText(cityModel.getDisplayName());
        cityViewHolder.selectedView.setVisibility(cityModel.isSelected() ? View.VISIBLE : View.GONE);
        // A new click listener is set on every bind, so a recycled row always reports the region
        // and city it currently shows.
        cityViewHolder.itemView.setOnClickListener(v -> onCityClick(regionModel, cityModel, v));
    }

    @Override
    public int getGroupCount() {
        return regions.size();
    }

    @Override
    public GroupItem getGroup(int index) {
        return regions.get(index);
    }

    /**
     * Receives true when the newly saved city differs from the location being shown, false when it
     * is the same.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean location_changed);
    }
}
