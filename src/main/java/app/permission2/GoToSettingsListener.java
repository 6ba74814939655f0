package app.permission2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fentedex.news.permission.PermissionActivity;

/**
 * Opens the app's system settings page. The result comes back to the activity's
 * onActivityResult with request code 123, where the permissions are checked again.
 */
public class GoToSettingsListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public GoToSettingsListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 123);
    }
}
