/*
 * Dialog button handler that asks the system for the stored permissions on behalf of
 * PermissionActivity, with request code 1.
 */
package app.permission2;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.fentedex.news.permission.PermissionActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public final String[] permissions;

    public PermissionRequestListener(PermissionActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The system returns the result to the activity's permission-result callback tagged with
        // request code 1, which is how it can be matched to this request.
        ActivityCompat.requestPermissions(activity, this.permissions, 1);
    }
}
