/*
 * On a successful location fetch, stores the location on the GPS activity. When that location is
 * non-null, it starts the address lookup service with the activity's result receiver and the
 * location as extras.
 */
package app.ui.listener;

import android.content.Intent;
import android.location.Location;

import com.fentedex.news.FetchAddressIntentService;
import com.fentedex.news.activity.GPSLocationActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public class GpsLocationSuccessListener implements OnSuccessListener<Location> {

    public final GPSLocationActivity activity;

    public GpsLocationSuccessListener(GPSLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Location location) {

        activity.lastLocation = location;
        // The fetched location can be null; the activity's field is still overwritten with it, but
        // no service is started.
        if (activity.lastLocation != null) {
                // Start the service that resolves the address for the last known location.
                Intent intent = new Intent(activity, FetchAddressIntentService.class);
                intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", activity.addressReceiver);
                intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", activity.lastLocation);
                // The service is started from the activity, so the lookup runs even though this
                // listener returns right away.
                activity.startService(intent);
        }
    }
}
