package com.fentedex.news.data;

import java.util.List;

/**
 * The current location and the locations picked before, shown above the area list.
 */
public class CurrentAndHistoryLocationModel {
    public LocationModel currentLocation;
    public List<LocationModel> historyLocations;

    public void setCurrentLocation(LocationModel currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<LocationModel> getHistoryLocations() {
        return historyLocations;
    }

    public void setHistoryLocations(List<LocationModel> historyLocations) {
        this.historyLocations = historyLocations;
    }
}
