/*
 * Asks the user for the permissions named in the launching intent and reports the outcome through
 * the static permissionListener, then finishes. onCreate reports success at once if everything is
 * already granted. Otherwise it shows a rationale dialog or makes the system request, whose answer
 * reaches onRequestPermissionsResult. A lasting denial there leads to a settings dialog, and a
 * later onActivityResult with PERMISSION_SETTINGS_CALL rechecks the grants. The launcher must set
 * permissionListener before starting the activity.
 */
package com.fentedex.news.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;
import app.permission2.GoToSettingsListener;
import app.permission2.PermissionCallback;
import app.permission2.PermissionCancelListener;
import app.permission2.PermissionExitListener;
import app.permission2.PermissionRequestListener;

/**
 * Activity to handle permission request
 */
public final class PermissionActivity extends AppCompatActivity {
    /**
     * Intent extra holding the permission array; if it is absent, onCreate finishes without
     * calling any listener.
     */
    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    private static final int PERMISSION_CALL = 1;
    private static final int PERMISSION_SETTINGS_CALL = 123;
    /**
     * Static so the launcher can set it before the activity exists; every outcome report goes
     * through it.
     */
    public static PermissionCallback permissionListener;
    public String[] permissions;
    /**
     * The listener seen at creation, which onDestroy compares against the static one.
     */
    private PermissionCallback ownListener;

    /**
     * Checks if the specified permissions are granted.
     *
     * @param permissions the array of permissions to check
     * @return true if all permissions are granted, false otherwise
     */
    public final boolean hasAllPermissions(@NonNull String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with PERMISSION_SETTINGS_CALL rechecks the grants; any other result just
        // finishes without a report.
        if (requestCode == PERMISSION_SETTINGS_CALL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.permissions != null && permissionListener != null) {
            if (hasAllPermissions(this.permissions)) {
                permissionListener.onPermissionGranted();
            } else {
                permissionListener.onPermissionDenied();
            }
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        ownListener = permissionListener;
        if (this.permissions != null && permissionListener != null) {
            if (hasAllPermissions(this.permissions)) {
                permissionListener.onPermissionGranted();
                finish();
                return;
            }
            // Stays true only if every permission wants a rationale; for example, with two
            // permissions where one returns false, the code skips the dialog and makes the system
            // request.
            boolean shouldShowRationale = true;
            for (String permission : this.permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    shouldShowRationale = false;
                    break;
                }
            }
            if (shouldShowRationale) {
                String[] permissions = this.permissions;
                String message = getString(R.string.message_permission_rationale, TextUtils.join("\n", AppUtils.getPermissionNames(this, permissions)));
                // The dialog cannot be cancelled, so the activity stays open until the user taps
                // allow or deny.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(R.string.allow, new PermissionRequestListener(this, permissions))
                        .setNegativeButton(R.string.deny, new PermissionCancelListener(this))
                        .show();
                return;
            }
            // The answer comes back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, this.permissions, PERMISSION_CALL);
            return;
        }
        // Reached when the extra or the listener is missing; the activity closes with no report.
        finish();
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference keeps the callback from outliving this screen. A listener
        // set for a newer instance is left in place.
        if (permissionListener == ownListener) {
            permissionListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user from leaving without making a choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as from an interrupted request, counts as not granted.
        boolean isAllGrand = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGrand = false;
            }
        }
        boolean shouldShowRequestPermission = true;
        // If all are granted but no listener is set, the code goes on to the rationale check
        // below.
        if (isAllGrand && permissionListener != null) {
            permissionListener.onPermissionGranted();
            finish();
            return;
        }
        // A single permission whose rationale check is false, as after the user chose not to be
        // asked again, switches to the settings dialog.
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                shouldShowRequestPermission = false;
            }
        }
        if (!shouldShowRequestPermission) {
            String message = getString(R.string.message_permission_always_failed, TextUtils.join("\n", AppUtils.getPermissionNames(this, permissions)));
            // Neither button reports here; the listeners attached to them decide what happens
            // next.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(R.string.go_to_settings, new GoToSettingsListener(this))
                    .setNegativeButton(R.string.cancel, new PermissionExitListener(this))
                    .show();
        } else {
            // The user can still be asked again, so the activity reports the denial and closes.
            if (permissionListener != null) {
                permissionListener.onPermissionDenied();
            }
            finish();
        }
    }
}
