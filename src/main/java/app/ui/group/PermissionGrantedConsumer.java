package app.ui.group;

import android.util.Log;
import android.view.View;

import com.fentedex.common.data.Location;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.news.publication.adapter.LocationAdapter;
import com.news.publication.ui.SelectLocationActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Once the location permission is answered: when granted, the places around the device fill the
 * nearby list; the spinner goes away and the empty view shows when there are none.
 */
public final class PermissionGrantedConsumer implements Consumer<Boolean> {
    public final SelectLocationActivity activity;
    public final LocationAdapter adapter;

    public PermissionGrantedConsumer(SelectLocationActivity activity, LocationAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void accept(Boolean granted) {
        if (!granted) {
            showResult();
            return;
        }
        FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(SelectLocationActivity.getPlaceFields(activity));
        activity.disposables.add(LocationSearchFunction.fromTask(activity.getPlacesClient().findCurrentPlace(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FindCurrentPlaceResponse>() {
                    @Override
                    public void accept(FindCurrentPlaceResponse response) {
                        activity.nearbyLocations.clear();
                        for (PlaceLikelihood likelihood : response.getPlaceLikelihoods()) {
                            Location location = SelectLocationActivity.toLocation(activity, likelihood.getPlace());
                            activity.nearbyLocations.add(location);
                        }
                        adapter.notifyDataSetChanged();
                        showResult();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.w("SelectLocation", "current place failed", throwable);
                        showResult();
                    }
                }));
    }

    private void showResult() {
        activity.getCachedView(R.id.loading).setVisibility(View.GONE);
        activity.getCachedView(R.id.empty_view).setVisibility(activity.nearbyLocations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
