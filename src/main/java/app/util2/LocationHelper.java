/*
 * Keeps the user's news location in shared preferences, built around a region-and-city list
 * fetched from remote config and stored as raw JSON. fetchLocalCityList downloads that list via
 * the shared background thread, caches it and derives the default city. The reading and filling
 * methods parse the cached list again on each call. resolveFollowId picks a city from the current,
 * selected or default location, saves it as the shown location, pushes it into a location history
 * and returns that city's follow ID. Keys for the selected location and the history are prefixed
 * with the country and language saved by saveCountryAndLanguage, so each pair keeps its own
 * values.
 */
package app.util2;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.CityModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.RegionModel;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.country.CountryManager;
import app.feed.StringResultCallback;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.ui.listener.BooleanCallback;
import app.util.CachePrefs;

/**
 * Location management helper for the news app.
 *
 * Handles:
 * - Loading local area list from remote config (via CachePrefs JSON config)
 * - User location selection and persistence
 * - Follow ID resolution
 * - Location history management
 */
public class LocationHelper {

    /**
     * Shared Gson instance for all parsing and writing here; fromJson on a null string returns
     * null, which the readers below rely on.
     */
    public static Gson gson = new Gson();
    /**
     * Last request started by fetchLocalCityList; onResponse drops the result if this call was
     * cancelled.
     */
    public static Call<BaseResponse<JsonArray>> pendingCall;
    public static boolean fetching = false;

    // ========== Remote Config ==========

    /**
     * Fetch local city list from remote config and save to CachePrefs.
     */
    public static void fetchLocalCityList(final StringResultCallback callback) {
        // The request body is a one-element JSON array naming the local_city_list key, scoped to
        // the current country ID.
        JSONArray params = new JSONArray();
        JSONObject child = new JSONObject();
        try {
            child.put("appId", "common");
            child.put("namespace", "application");
            child.put("configKey", "local_city_list");
            child.put("operId", CountryManager.getCountryId());
        } catch (JSONException e) { /* ignore */ }
        params.put(child);

        final String paramString = params.toString();

        // The Retrofit call is created and enqueued from the shared background thread, and each
        // callback result is posted back to the main thread.
        ThreadHelper.postBackground(() ->
                (pendingCall = ApiClient.create(ApiService.class).getCommonConfig(paramString)).enqueue(new Callback<BaseResponse<JsonArray>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
                        // A cancelled call reports nothing, not even an error.
                        if (call.isCanceled()) return;
                        if (response.isSuccessful()) {
                            BaseResponse<JsonArray> body = response.body();
                            // Only business code 10000 with at least one entry counts as success,
                            // and only the first entry is read.
                            if (body != null && body.bizCode == 10000 && body.data != null && body.data.size() > 0) {
                                JsonObject entity = body.data.get(0).getAsJsonObject();
                                if (entity.get("configValue") != null) {
                                    final String value = entity.get("configValue").getAsString();
                                    // The configValue string is stored unparsed; getLocalAreaList
                                    // parses it when needed.
                                    CachePrefs.getJsonConfigPrefs().edit().putString("local_area_list", value).apply();
                                    // Recomputed right after the save so local_default_location
                                    // follows the new list; if the new list has no default city,
                                    // the old stored default stays.
                                    saveDefaultLocation();
                                    if (callback != null) {
                                        ThreadHelper.postMain(() -> callback.onResult(value));
                                    }
                                    return;
                                }
                            }
                        }
                        // A non-success HTTP response, another business code, empty data or a
                        // missing configValue all end here with onError(null).
                        if (callback != null) {
                            ThreadHelper.postMain(() -> callback.onError(null));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
                        if (callback != null) {
                            ThreadHelper.postMain(() -> callback.onError(t));
                        }
                    }
                })
        );
    }

    // ========== Cache Access ==========

    /**
     * Check if a location exists in the local area list.
     */
    public static boolean isLocationInAreaList(LocationModel loc) {
        // True only when the location has a non-empty region and city name and a region with that
        // name lists a city with that name. Example: region R with cities [A, B]; location (R, B)
        // gives true, (R, C) gives false. Null input or no cached list gives false.
        List<RegionModel> regions = getLocalAreaList();
        if (regions != null && regions.size() > 0
                && loc != null && !TextUtils.isEmpty(loc.getRegionName())
                && !TextUtils.isEmpty(loc.getCityName())) {
            for (int i = 0; i < regions.size(); i++) {
                if (loc.getRegionName().equals(regions.get(i).getRegion())
                        && regions.get(i).getCity() != null
                        && regions.get(i).getCity().size() > 0) {
                    for (int j = 0; j < regions.get(i).getCity().size(); j++) {
                        if (loc.getCityName().equals(regions.get(i).getCity().get(j).getName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Parses the cached string on every call, so callers get new objects whose changes are not
     * saved; returns null when nothing is cached or the string is empty.
     */
    public static List<RegionModel> getLocalAreaList() {
        String json = CachePrefs.getJsonConfigPrefs().getString("local_area_list", null);
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, new TypeToken<List<RegionModel>>() {
            }.getType());
        }
        return null;
    }

    /**
     * Returns null when no shown location has been saved.
     */
    public static LocationModel getShowLocation() {
        return gson.fromJson(CachePrefs.getNewsPrefs().getString("show_location", null), LocationModel.class);
    }

    // ========== Location Persistence ==========

    /**
     * Save the default location (the city marked as default in local area list).
     */
    public static LocationModel saveDefaultLocation() {
        // Scans regions in order and saves the first city flagged default, with its region's
        // names, as local_default_location. When the list is missing or no city is flagged, it
        // writes nothing and returns null.
        List<RegionModel> regions = getLocalAreaList();
        if (regions != null && regions.size() != 0) {
            for (int i = 0; i < regions.size(); i++) {
                RegionModel region = regions.get(i);
                if (region != null && region.getCity() != null
                        && region.getCity().size() > 0) {
                    for (int j = 0; j < region.getCity().size(); j++) {
                        CityModel city = region.getCity().get(j);
                        if (city.isDefault()) {
                            LocationModel defaultLoc = new LocationModel();
                            defaultLoc.setRegionName(region.getRegion());
                            defaultLoc.setCityName(city.getName());
                            defaultLoc.setRegionDisplayName(region.getDisplayName());
                            defaultLoc.setCityDisplayName(city.getDisplayName());
                            CachePrefs.getNewsPrefs().edit()
                                    .putString("local_default_location", gson.toJson(defaultLoc))
                                    .apply();
                            return defaultLoc;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the last follow ID.
     */
    public static String getLastFollowId() {
        // Only read here; clearShowLocation removes it.
        return CachePrefs.getNewsPrefs().getString("local_last_follow_id", null);
    }

    /**
     * Save the user's selected location.
     */
    public static void saveSelectedLocation(LocationModel loc) {
        // The key is country + language + "selected_location". A missing part becomes the text
        // "null". Example: country C and language L give "CLselected_location".
        String cnPer = CachePrefs.getNewsPrefs().getString("cn_per", null);
        String lanPer = CachePrefs.getNewsPrefs().getString("lan_per", null);
        String key = cnPer + lanPer + "selected_location";
        CachePrefs.getNewsPrefs().edit()
                .putString(key, gson.toJson(loc))
                .apply();
    }

    /**
     * Clear the user's selected location.
     */
    public static void clearSelectedLocation() {
        // Builds the same prefixed key as saveSelectedLocation, so only the selection for the
        // saved country and language is removed.
        String cnPer = CachePrefs.getNewsPrefs().getString("cn_per", null);
        String lanPer = CachePrefs.getNewsPrefs().getString("lan_per", null);
        String key = cnPer + lanPer + "selected_location";
        CachePrefs.getNewsPrefs().edit().remove(key).apply();
    }

    /**
     * Fill display names into a LocationModel from the local area list.
     */
    public static void fillLocationDisplayNames(LocationModel loc) {
        // First looks for an exact region-and-city match and copies both display names from it.
        List<RegionModel> regions = getLocalAreaList();
        if (regions != null && regions.size() > 0
                && loc != null && !TextUtils.isEmpty(loc.getRegionName())
                && !TextUtils.isEmpty(loc.getCityName())) {
            for (int i = 0; i < regions.size(); i++) {
                if (loc.getRegionName().equals(regions.get(i).getRegion())
                        && regions.get(i).getCity() != null
                        && regions.get(i).getCity().size() > 0) {
                    for (int j = 0; j < regions.get(i).getCity().size(); j++) {
                        if (loc.getCityName().equals(regions.get(i).getCity().get(j).getName())) {
                            loc.setRegionDisplayName(regions.get(i).getDisplayName());
                            loc.setCityDisplayName(regions.get(i).getCity().get(j).getDisplayName());
                            return;
                        }
                    }
                }
            }

            // With no match, the location is overwritten with the list's default city. The loop
            // does not stop at the first default, so the last flagged city wins.
            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).getCity() != null && regions.get(i).getCity().size() > 0) {
                    for (int j = 0; j < regions.get(i).getCity().size(); j++) {
                        CityModel city = regions.get(i).getCity().get(j);
                        if (city.isDefault()) {
                            loc.setCityName(city.getName());
                            loc.setCityDisplayName(city.getDisplayName());
                            loc.setRegionName(regions.get(i).getRegion());
                            loc.setRegionDisplayName(regions.get(i).getDisplayName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolve the active follow ID based on user selection and current location.
     *
     * @param result nullable callback to report location change
     * @return the resolved follow ID, or null
     */
    public static String resolveFollowId(BooleanCallback result) {
        String cnPer = CachePrefs.getNewsPrefs().getString("cn_per", null);
        String lanPer = CachePrefs.getNewsPrefs().getString("lan_per", null);
        String selectedKey = cnPer + lanPer + "selected_location";
        String selectedJson = CachePrefs.getNewsPrefs().getString(selectedKey, null);
        String currentJson = CachePrefs.getNewsPrefs().getString("current_location", null);

        // A selection equal to the current location is removed from preferences. selectedJson
        // still holds the value read above, so the rest of this call still treats it as selected.
        // Two missing values also count as equal, which only removes an absent key.
        if (TextUtils.equals(currentJson, selectedJson)) {
            clearSelectedLocation();
        }

        LocationModel currentLocation = gson.fromJson(currentJson, LocationModel.class);
        // The callback fires only when both a current location and a stored selection exist. It
        // gets true when the current location is in the area list and differs from the selection.
        if (currentLocation != null && !TextUtils.isEmpty(selectedJson)) {
            LocationModel selectedLocation = gson.fromJson(selectedJson, LocationModel.class);
            if (result != null) {
                result.onResult(isLocationInAreaList(currentLocation)
                        && selectedLocation != null
                        && !selectedLocation.equals(currentLocation));
            }
        }

        // Report location usage
        boolean inAreaList = isLocationInAreaList(currentLocation);
        // isLocationInAreaList gives false for a null current location, so the event is then
        // reported with a null city.
        String cityName = (inAreaList && currentLocation != null) ? currentLocation.getCityName() : null;
        NewsUtils.reportEvent(cityName, "0", "user_num", "local_auto_city");

        // Determine follow ID
        LocationModel followLocation = gson.fromJson(
                TextUtils.isEmpty(selectedJson) ? (inAreaList ? currentJson : CachePrefs.getNewsPrefs().getString("local_default_location", null)) : selectedJson,
                LocationModel.class);

        // followLocation comes from the stored selection if non-empty, else the current location
        // if it is in the area list, else local_default_location. A missing chosen string parses
        // to null and ends here.
        if (followLocation == null) return null;

        String regionName = followLocation.getRegionName();
        String cityNameStr = followLocation.getCityName();
        List<RegionModel> regions = getLocalAreaList();

        // Returns the follow ID of the city matching followLocation by region and city name. The
        // preference writes below happen only on a match. Otherwise null is returned and
        // show_location is left as it was.
        if (!TextUtils.isEmpty(regionName) && !TextUtils.isEmpty(cityNameStr)
                && regions != null && regions.size() > 0) {
            for (int i = 0; i < regions.size(); i++) {
                if (regionName.equals(regions.get(i).getRegion())) {
                    List<CityModel> cities = regions.get(i).getCity();
                    if (cities != null && cities.size() > 0) {
                        for (int j = 0; j < cities.size(); j++) {
                            if (cityNameStr.equals(cities.get(j).getName())) {
                                final String followId = cities.get(j).getFollowId();

                                // Update show location
                                CachePrefs.getNewsPrefs().edit()
                                        .putString("show_location", gson.toJson(followLocation))
                                        .apply();

                                // Update location history
                                String historyJson = CachePrefs.getNewsPrefs().getString(cnPer + lanPer + "history_location", null);
                                List<LocationModel> history;
                                if (!TextUtils.isEmpty(historyJson)) {
                                    // LocationTypeToken keeps the element type, so entries parse
                                    // as LocationModel objects that can be compared with
                                    // followLocation.
                                    Type listType = new LocationTypeToken().getType();
                                    history = gson.fromJson(historyJson, listType);
                                } else {
                                    history = new ArrayList<>();
                                }

                                List<LocationModel> newHistory = new ArrayList<>();
                                if (history != null) {
                                    if (history.size() != 0) {
                                        boolean found = false;
                                        // A location already in the history moves to the front and
                                        // the size stays the same. Example: [A, B, C] with B gives
                                        // [B, A, C].
                                        for (int k = 0; k < history.size(); k++) {
                                            if (followLocation.equals(history.get(k))) {
                                                history.add(0, history.remove(k));
                                                newHistory.addAll(history);
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (!found) {
                                            List<LocationModel> limited = history;
                                            // A new location keeps at most the first four old
                                            // entries and goes in front, so the list holds at most
                                            // five after this. Example: [A, B, C, D, E] with F
                                            // gives [F, A, B, C, D].
                                            if (history.size() >= 5) {
                                                limited = history.subList(0, 4);
                                            }
                                            limited.add(0, followLocation);
                                            newHistory.addAll(limited);
                                        }
                                    } else {
                                        // An empty stored history starts with the follow location
                                        // alone.
                                        newHistory.add(followLocation);
                                    }
                                }

                                // Written back under the same country-and-language key it was read
                                // from.
                                CachePrefs.getNewsPrefs().edit()
                                        .putString(cnPer + lanPer + "history_location", gson.toJson(newHistory))
                                        .apply();

                                return followId;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mark which city in the list is currently selected based on show location.
     */
    public static void markSelectedCity(List<RegionModel> regions) {
        // Sets the selected flag on every city in the given list: true only for the city matching
        // show_location by region and city name, false for all others. Nothing changes when the
        // list is empty or no complete shown location is saved.
        if (regions == null || regions.size() == 0) return;

        LocationModel showLocation = gson.fromJson(
                CachePrefs.getNewsPrefs().getString("show_location", null),
                LocationModel.class);
        if (showLocation == null || showLocation.getRegionName() == null
                || showLocation.getCityName() == null) return;

        for (int i = 0; i < regions.size(); i++) {
            // Regions with a null or empty city list are skipped.
            if (regions.get(i).getCity() != null && regions.get(i).getCity().size() > 0) {
                for (int j = 0; j < regions.get(i).getCity().size(); j++) {
                    if (showLocation.getRegionName().equals(regions.get(i).getRegion())
                            && showLocation.getCityName().equals(regions.get(i).getCity().get(j).getName())) {
                        regions.get(i).getCity().get(j).setSelected(true);
                    } else {
                        regions.get(i).getCity().get(j).setSelected(false);
                    }
                }
            }
        }
    }

    public static void clearShowLocation() {
        // The shown location, the cached local article list and the last follow ID are removed in
        // one edit.
        CachePrefs.getNewsPrefs().edit()
                .remove("show_location")
                .remove("local_news_article_list")
                .remove("local_last_follow_id")
                .apply();
    }

    public static void saveCountryAndLanguage(String country, String language) {
        // These two values form the prefix of the selected_location and history_location keys, so
        // changing them switches to another set of saved values.
        CachePrefs.getNewsPrefs().edit()
                .putString("cn_per", country)
                .putString("lan_per", language)
                .apply();
    }
}
