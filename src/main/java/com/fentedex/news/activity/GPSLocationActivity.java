/*
 * Asks for coarse and fine location on a button tap and, once either is held, requests the fused
 * provider's last known location. The result goes to a GpsLocationSuccessListener bound to this
 * activity's lifecycle. onCreate must have created locationClient before the tap handler can use
 * it.
 */
package com.fentedex.news.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fentedex.news.base.NewsBaseActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import app.permission.RxPermissions;
import com.transsnet.news.more.ngblog.R;

import java.util.concurrent.Executor;

import app.ui.listener.GpsLocationSuccessListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class GPSLocationActivity extends NewsBaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate; the click handler throws a NullPointerException if it is still null.
     */
    public FusedLocationProviderClient locationClient;
    public AddressResultReceiver addressReceiver;
    public Location lastLocation;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_btn:
                // Both location permissions are requested together each time the button is tapped.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                    // Continues when the request reports granted or when coarse permission is held
                    // on its own, so coarse-only access is enough.
                    if (granted || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The explicit re-check before getLastLocation returns early only when
                        // neither permission is granted.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        FusedLocationProviderClient api = locationClient;
                        if (api == null) {
                            // `throw null` raises a NullPointerException, so a missing client or
                            // task ends the subscriber with an exception.
                            throw null;
                        }
                        Task task = api.getLastLocation();
                        GpsLocationSuccessListener successListener = new GpsLocationSuccessListener(this);
                        if (task == null) {
                            throw null;
                        }
                        // Attach the success listener on the main thread, tied to this activity's lifecycle
                        task.addOnSuccessListener(this, successListener);
                    }
                }, error -> {
                });
                break;
            default:
                break;
        }

    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_location);
        findViewById(R.id.location_btn).setOnClickListener(this);
        // Created here, before any click can happen, so the null check in onClick does not fail
        // during normal use.
        locationClient = LocationServices.getFusedLocationProviderClient(this);


        // With a null handler, ResultReceiver delivers results directly on the sender's thread
        // instead of posting them to a looper.
        addressReceiver = new AddressResultReceiver(null);




    }
}
