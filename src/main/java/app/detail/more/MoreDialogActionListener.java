/*
 * Confirm-dialog listener that asks MoreDialogFragment to delete the tribe for the fragment it was
 * built with when the user confirms; cancelling does nothing.
 */
package app.detail.more;

import com.fentedex.news.detailmore.MoreDialogFragment;

import app.ui.views.ConfirmDialog;

public class MoreDialogActionListener implements ConfirmDialog.DialogActionListener {
    public final MoreDialogFragment dialog;

    public MoreDialogActionListener(MoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        MoreDialogFragment.deleteTribe(dialog);
    }
}
