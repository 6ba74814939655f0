package app.ui.group;

import android.text.TextUtils;

import com.fentedex.common.data.Location;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.news.publication.ui.SelectLocationActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * Asks Places for predictions of the query, then fetches each predicted place and turns it into a
 * Location. Every request carries the screen's session token. An empty query answers an empty
 * list without a request.
 */
public final class LocationSearchFunction implements Function<String, Observable<List<Location>>> {
    public final SelectLocationActivity activity;
    public final AutocompleteSessionToken token;

    public LocationSearchFunction(SelectLocationActivity activity, AutocompleteSessionToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final Observable<List<Location>> apply(String query) {
        if (TextUtils.isEmpty(query)) {
            return Observable.just((List<Location>) new ArrayList<Location>());
        }
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(token)
                .setQuery(query)
                .build();
        return fromTask(activity.getPlacesClient().findAutocompletePredictions(request))
                .flatMapIterable(new Function<FindAutocompletePredictionsResponse, List<AutocompletePrediction>>() {
                    @Override
                    public List<AutocompletePrediction> apply(FindAutocompletePredictionsResponse response) {
                        return response.getAutocompletePredictions();
                    }
                })
                .concatMap(new Function<AutocompletePrediction, Observable<FetchPlaceResponse>>() {
                    @Override
                    public Observable<FetchPlaceResponse> apply(AutocompletePrediction prediction) {
                        FetchPlaceRequest fetch = FetchPlaceRequest.builder(prediction.getPlaceId(), SelectLocationActivity.getPlaceFields(activity))
                                .setSessionToken(token)
                                .build();
                        return fromTask(activity.getPlacesClient().fetchPlace(fetch));
                    }
                })
                .map(new Function<FetchPlaceResponse, Location>() {
                    @Override
                    public Location apply(FetchPlaceResponse response) {
                        return SelectLocationActivity.toLocation(activity, response.getPlace());
                    }
                })
                .toList()
                .toObservable();
    }

    /**
     * One value when the task succeeds, the task's error when it fails.
     */
    static <R> Observable<R> fromTask(final Task<R> task) {
        return Observable.create(new ObservableOnSubscribe<R>() {
            @Override
            public void subscribe(final ObservableEmitter<R> emitter) {
                task.addOnSuccessListener(new OnSuccessListener<R>() {
                    @Override
                    public void onSuccess(R result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        emitter.tryOnError(e);
                    }
                });
            }
        });
    }
}
