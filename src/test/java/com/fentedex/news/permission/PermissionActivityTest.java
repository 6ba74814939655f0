package com.fentedex.news.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.fentedex.news.Backends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.permission2.PermissionCallback;

/** A permission refused for good leads to the app's settings page, and the answer comes back from there. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PermissionActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void deniedForGoodOffersSettingsAndRechecksOnReturn() {
        List<String> outcome = new ArrayList<>();
        PermissionActivity.permissionListener = new PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                outcome.add("denied");
            }

            @Override
            public void onPermissionGranted() {
                outcome.add("granted");
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("KEY_INPUT_PERMISSIONS", camera);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings;
        do { // past the system's permission prompt (request 1)
            settings = shadow.getNextStartedActivityForResult();
        } while (settings.requestCode == 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(123, settings.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[granted]", outcome.toString());
        assertTrue(activity.isFinishing());
    }
}
