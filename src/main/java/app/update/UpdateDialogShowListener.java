/*
 * Once the forced-update dialog is showing, replaces its positive button's click handler so that
 * each tap opens the version URL without dismissing the dialog. Taps are ignored while the
 * updater's downloading flag is set.
 */
package app.update;

import android.content.DialogInterface;
import android.view.View;

import com.fentedex.news.data.VersionData;

import app.context.AppContext;

public class UpdateDialogShowListener implements DialogInterface.OnShowListener {
    public final AppUpdater dialog;
    public final VersionData versionData;

    public UpdateDialogShowListener(AppUpdater dialog, VersionData versionData) {
        this.dialog = dialog;
        this.versionData = versionData;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // An AlertDialog's buttons exist only after it is shown, which is why this is done in
        // onShow.
        this.dialog.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UpdateDialogShowListener.this.dialog.downloading) {
                    return;
                }
                AppUpdater.openUrl(UpdateDialogShowListener.this.dialog, AppContext.AppContext, versionData.url);
            }
        });
    }
}
