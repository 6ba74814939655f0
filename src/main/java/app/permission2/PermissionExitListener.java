/*
 * Dialog button handler for leaving the permission screen. It reports denial to
 * PermissionActivity.permissionListener when present, then finishes the activity.
 */
package app.permission2;

import android.content.DialogInterface;

import com.fentedex.news.permission.PermissionActivity;

public class PermissionExitListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public PermissionExitListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionCallback permissionListener = PermissionActivity.permissionListener;
        // The denial is reported before finish, and a null listener skips only the report, not the
        // finish.
        if (permissionListener != null) {
            permissionListener.onPermissionDenied();
        }
        activity.finish();
    }
}
