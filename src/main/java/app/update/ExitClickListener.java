package app.update;

import android.content.DialogInterface;

/**
 * Exit button of the forced update dialog: the app cannot go on below the minimum version, so the
 * activity that showed the dialog is finished.
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    public final AppUpdater updater;

    public ExitClickListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.activity.finish();
    }
}
