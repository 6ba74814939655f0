/*
 * Lets the user pick a city or state, with a header showing the current location and past choices.
 * Regions come from LocationHelper's local cache, or are fetched through CityListCallback when the
 * cache is empty. The header is built by TopLocationViewProducer from the stored current location
 * and a history saved per country and language. The adapter reports a pick through
 * onSelectionChanged, which drops cached local news if the area changed, returns the flag and
 * closes.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.AreaSelectAdapter;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.data.CurrentAndHistoryLocationModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.RegionModel;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.util.CachePrefs;
import app.feed.TopLocationViewProducer;
import app.ui.listener.AreaSelectListener;
import app.ui.listener.CityListCallback;
import app.ui.listener.LocationListTypeToken;
import app.util2.LocationHelper;
import app.offline.select.AppUtils;

public class SelectCityOrStateActivity extends NewsBaseActivity implements View.OnClickListener, AreaSelectAdapter.SelectionListener {

    public AreaSelectAdapter areaAdapter;
    public List<RegionModel> regionList = new ArrayList<>();

    public Gson gson;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_select_city_or_state);
        // Status bar styling is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.setStatusBarAlpha(this, Color.WHITE, 0);
            AppUtils.setStatusBarDarkMode(this);
        }
        gson = new Gson();
        findViewById(R.id.iv_close).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.rv_area_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        areaAdapter = new AreaSelectAdapter();
        areaAdapter.listener = this;
        rv.setAdapter(areaAdapter);

        regionList = LocationHelper.getLocalAreaList();
        // A missing or empty cache starts an async fetch; CityListCallback receives this activity
        // so it can fill the list later.
        if (regionList == null || regionList.size() == 0) {
            LocationHelper.fetchLocalCityList(new CityListCallback(this));
        }else {
            // Cached regions get their selected city marked before being copied into the adapter.
            LocationHelper.markSelectedCity(regionList);
            if (regionList != null) {
                areaAdapter.regions.clear();
                areaAdapter.regions.addAll(regionList);
            }
            areaAdapter.notifyDataSetChanged();
        }
        CurrentAndHistoryLocationModel model = new CurrentAndHistoryLocationModel();
        String currentLocJson = CachePrefs.getNewsPrefs().getString("current_location", null);
        // With no stored JSON, Gson returns null, and the location saved by saveDefaultLocation is
        // used instead.
        LocationModel currentLocation = LocationHelper.gson.fromJson(currentLocJson, LocationModel.class);
        LocationHelper.fillLocationDisplayNames(currentLocation);
        if (currentLocation == null) {
            currentLocation = LocationHelper.saveDefaultLocation();
        }
        if (currentLocation != null) {
            model.setCurrentLocation(currentLocation);
        } else {
            // If no location is available, the header is never built and only the region list is
            // shown.
            return;
        }

        // Location history is stored per country and language
        List<LocationModel> list = new ArrayList<>();
        String countryOrder = CachePrefs.getNewsPrefs().getString("cn_per", null);
        String languageOrder = CachePrefs.getNewsPrefs().getString("lan_per", null);
        // The key joins the country pref, the language pref and the suffix; for example, NG and en
        // give "NGenhistory_location". A missing pref adds the text "null" to the key.
        String historyLocations = CachePrefs.getNewsPrefs().getString(countryOrder + languageOrder  + "history_location", null);
        if (historyLocations != null) {
            // With no saved history, the list stays empty rather than null.
            list = gson.fromJson(historyLocations, new LocationListTypeToken(this).getType());
        }
        model.setHistoryLocations(list);

        TopLocationViewProducer topViewProducer = new TopLocationViewProducer(this,
                currentLocation, model,  new AreaSelectListener(this));
        areaAdapter.topViewHidden = false;
        // The producer was just created, so it always differs from the adapter's current one, and
        // the adapter is always updated and redrawn.
        if (areaAdapter.topViewProducer != topViewProducer) {
            areaAdapter.topViewProducer = topViewProducer;
            areaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This transition runs on every finish, including back presses and a completed selection.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged(boolean isAreaChanged) {
        // Clears LocationHelper's fetching flag before the screen closes.
        LocationHelper.fetching = false;
        if (isAreaChanged) {
            // A changed area removes the cached local_news_article_list entry.
            CachePrefs.getChannelCachePrefs().edit().remove("local_news_article_list").apply();
        }
        // The caller receives RESULT_OK in both cases, with is_area_changed saying whether the
        // area changed.
        setResult(Activity.RESULT_OK, getIntent().putExtra("is_area_changed", isAreaChanged));
        finish();
    }
}
