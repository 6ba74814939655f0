package com.fentedex.news.data;

import com.fentedex.news.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * A region (state) of the area list with its cities; it expands when it has cities.
 */
public class RegionModel implements BaseExpandableRecyclerViewAdapter.GroupItem<CityModel> {
    public String region;
    public String displayName;
    public List<CityModel> city;

    public String getRegion() {
        return region;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<CityModel> getCity() {
        return city;
    }

    @Override
    public int getChildCount() {
        return city == null ? 0 : city.size();
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }
}
