/*
 * Dialog button handler that treats the click as a refusal. It notifies the static
 * PermissionActivity.permissionListener, if one is set, and then finishes the activity.
 */
package app.permission2;

import android.content.DialogInterface;

import com.fentedex.news.permission.PermissionActivity;

public class PermissionCancelListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public PermissionCancelListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionCallback permissionListener = PermissionActivity.permissionListener;
        // The listener is static and may be unset. In that case no denial is reported, but the
        // activity still closes.
        if (permissionListener != null) {
            permissionListener.onPermissionDenied();
        }
        activity.finish();
    }
}
