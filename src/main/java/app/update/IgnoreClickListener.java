package app.update;

import android.content.DialogInterface;

// The positive button's click is replaced in UpdateDialogShowListener so the dialog stays open
public class IgnoreClickListener implements DialogInterface.OnClickListener {
    /**
     * The updater argument is not stored.
     */
    public IgnoreClickListener(AppUpdater updater) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
