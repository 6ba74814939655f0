/*
 * Lets the user pick a place and returns it as a Location under "RESULT". Two lists share the
 * screen. Nearby places load after the fine-location permission request and reload from the
 * refresh button. Search results are driven by querySubject, which waits 600 ms after the last
 * edit and then switches to the latest query. A single autocomplete session token serves the whole
 * screen. toLocation turns a Place into a Location, filling region fields by reverse geocoding and
 * recording the country code on the activity.
 */
package com.news.publication.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.Location;
import com.fentedex.common.widget.decoration.Decoration;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.transsnet.news.more.ngblog.R;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.adapter.LocationAdapter;
import com.news.publication.widget.LoadingImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.ui.group.LocationErrorConsumer;
import app.ui.group.LocationItemListener;
import app.ui.group.LocationResultConsumer;
import app.ui.group.LocationSearchFunction;
import app.ui.group.LocationTextConsumer;
import app.ui.group.NoMatchClickListener;
import app.ui.group.PermissionErrorConsumer;
import app.ui.group.PermissionGrantedConsumer;
import app.util.RxBus;

import app.permission.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public final class SelectLocationActivity extends BaseAccountAuthenticatorActivity implements TextWatcher {

    /**
     * Holds the search subscription made in onCreate so that onDestroy can release it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final PublishSubject<String> querySubject = PublishSubject.create();
    /**
     * Backing list handed to the search adapter.
     */
    public final ArrayList<Location> searchResults = new ArrayList<>();
    /**
     * Backing list of the nearby adapter; each reload makes a new adapter over this same list.
     */
    public final List<Location> nearbyLocations = new ArrayList<>();
    public LatLng lastLatLng;
    public String selectedName;
    /**
     * Written by toLocation from the geocoder's first address; it keeps its previous value when
     * the lookup fails or finds nothing.
     */
    public String countryCode;
    public HashMap views;
    /**
     * Set once in onCreate; getPlacesClient throws if it is read before that.
     */
    public PlacesClient placesClient;

    // Place fields requested from the Places API
    public static final ArrayList getPlaceFields(SelectLocationActivity activity) {
        if (activity == null) {
            throw null;
        }
        // Only name, id, coordinates and address are requested, which are exactly the getters
        // toLocation reads.
        ArrayList<Place.Field> fields = new ArrayList<>();
        fields.add(Place.Field.NAME);
        fields.add(Place.Field.ID);
        fields.add(Place.Field.LAT_LNG);
        fields.add(Place.Field.ADDRESS);
        return fields;
    }

    /**
     * Static entry used by LocationClickListener position 1 to rerun the nearby load.
     */
    public static final void refreshLocations(SelectLocationActivity activity) {
        activity.loadNearbyLocations();
    }

    public final PlacesClient getPlacesClient() {
        if (placesClient == null) {
            throw null;
        }
        return placesClient;
    }

    @SuppressLint("CheckResult")
    public final void loadNearbyLocations() {
        // Each call builds a fresh adapter over nearbyLocations. Tapping a row returns that
        // Location with RESULT_OK and closes the screen.
        LocationAdapter locationAdapter = new LocationAdapter(this, null, nearbyLocations);
        locationAdapter.listener = new BaseSimpleAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(Object object) {
                Intent intent = getIntent();
                intent.putExtra("RESULT", (Location)object);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.default_list);
        recyclerView.setAdapter(locationAdapter);


        // The divider is added only on the first call, since each refresh would otherwise stack
        // another decoration on the same list.
        if (recyclerView.getItemDecorationCount() == 0) {
            Decoration temp = new Decoration(this, NewsUtils.dpToPx(this, 1), NewsUtils.dpToPx(this, 16), NewsUtils.dpToPx(this, 16));
            ((RecyclerView)getCachedView(R.id.default_list)).addItemDecoration(temp);
        }

        LinearLayout emptyView = (LinearLayout)getCachedView(R.id.empty_view);
        // The empty view is hidden and the loading image shown before the permission request
        // starts.
        emptyView.setVisibility(View.GONE);
        LoadingImage loadingImage = (LoadingImage)getCachedView(R.id.loading);
        loadingImage.setVisibility(View.VISIBLE);

        // The permission outcome and the fresh adapter go to PermissionGrantedConsumer; failures
        // go to PermissionErrorConsumer.
        new RxPermissions(this).request("android.permission.ACCESS_FINE_LOCATION").subscribe(new PermissionGrantedConsumer(
                this, locationAdapter), PermissionErrorConsumer.instance);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_seletc_location);
        ((ImageView)getCachedView(R.id.iv_back)).setOnClickListener(new LocationClickListener(0, this));

        PlacesClient client = Places.createClient(this);
        Intrinsics.checkExpressionValueIsNotNull(client, "Places.createClient(this)");
        // The client is stored before the search stream below is built.
        this.placesClient = client;
        // One token is created per screen instance and passed to every search, so all queries
        // typed here share it.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        Intrinsics.checkExpressionValueIsNotNull(token, "AutocompleteSessionToken.newInstance()");
        LocationAdapter adapter = new LocationAdapter(this, null, searchResults);
        LocationItemListener itemListener = new LocationItemListener<>(this);
        adapter.listener = itemListener;

        TextView noMatched = (TextView)getCachedView(R.id.no_matched_result);
        noMatched.setOnClickListener(NoMatchClickListener.instance);


        // doOnNext lets LocationTextConsumer see every edit at once, while a search runs only
        // after 600 ms without edits. switchMap drops the search for an older text when a newer
        // one arrives, so typing "pa" quickly yields one search, for "pa".
        Disposable subscribe = querySubject.doOnNext(new LocationTextConsumer<>(this)).debounce(600, TimeUnit.MILLISECONDS).switchMap(new LocationSearchFunction(this, token)).compose(NewsUtils::applySchedulers).subscribe(new LocationResultConsumer(this, adapter), LocationErrorConsumer.instance);
        disposables.add(subscribe);


        // The search list is decorated here unconditionally because onCreate runs once per
        // instance; the nearby list is decorated in loadNearbyLocations instead.
        Decoration temp = new Decoration(this, NewsUtils.dpToPx(this, 1), NewsUtils.dpToPx(this, 16), NewsUtils.dpToPx(this, 16));
        ((RecyclerView)getCachedView(R.id.search_list)).addItemDecoration(temp);

        RecyclerView recyclerView= (RecyclerView)getCachedView(R.id.search_list);
        recyclerView.setAdapter(adapter);

        ((EditText) getCachedView(R.id.et_search)).addTextChangedListener((TextWatcher) this);
        AppHelper.toggleSoftInput((EditText) getCachedView(R.id.et_search));
        ((EditText) getCachedView(R.id.et_search)).requestFocus();

        // Nearby places start loading right away, before anything is typed.
        loadNearbyLocations();

        ((TextView)getCachedView(R.id.refresh)).setOnClickListener(new LocationClickListener(1, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(this.disposables);
    }

    /**
     * Copies id, name, coordinates and address from the place, then reverse-geocodes the
     * coordinates to fill admin area, locality, sub-locality and country. A place without
     * coordinates keeps latitude and longitude at their defaults and skips the geocoder.
     */
    public static final Location toLocation(SelectLocationActivity activity, Place place) {
        if (activity == null) {
            throw null;
        }
        Location location = new Location();
        location.id = place.getId();
        location.name = place.getName();
        if (place.getLatLng() != null) {
            LatLng placeLatLng = place.getLatLng();
            if (placeLatLng == null) {
                throw null;
            }
            location.latitude = placeLatLng.latitude;
            LatLng placeLatLng2 = place.getLatLng();
            if (placeLatLng2 == null) {
                throw null;
            }
            location.longitude = placeLatLng2.longitude;
        }
        location.detail = place.getAddress();
        LatLng latLng = place.getLatLng();
        if (latLng != null) {
            // getFromLocation blocks the calling thread until the geocoder answers, and asks for
            // at most one address.
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // The country code is also stored on the activity, so the most recently
                    // geocoded place's country stays available there after this call.
                    activity.countryCode = address != null ? address.getCountryCode() : null;
                    location.adminArea = address != null ? address.getAdminArea() : null;
                    location.locality = address != null ? address.getLocality() : null;
                    location.subLocality = address != null ? address.getSubLocality() : null;
                    location.country = activity.countryCode;
                }
            } catch (IllegalArgumentException | IOException e) {
                // Without a geocoder result the place is returned without address details
            }
        }
        return location;
    }

    public static final void start(Activity activity, int requestCode) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is reused rather than a
        // second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    public View getCachedView(int id) {

        if (this.views == null) {
            this.views = new HashMap();
        }
        // A null lookup is stored but reads back as null, so a missing view is searched for again
        // on each call.
        View view = (View) this.views.get(id);
        if (view == null) {
            view = findViewById(id);
            this.views.put(id, view);
        }

        return view;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // Every edit, including clearing the field, pushes the full text; LocationTextConsumer
            // sees it at once and the search waits for the debounce.
            this.querySubject.onNext(editable.toString());
        }
    }
}
