/*
 * On confirm, submits a report with the text currently typed in the fragment's hideUserView field,
 * passing the view itself and true; cancel does nothing.
 */
package app.detail.more;

import com.fentedex.news.detailmore.ReportDialogFragment;

import app.ui.views.ConfirmDialog;

public class ReportTextListener implements ConfirmDialog.DialogActionListener {

    public final ReportDialogFragment fragment;

    public ReportTextListener(ReportDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.submitReport(fragment.hideUserView, fragment.hideUserView.getText().toString(), true);
    }

    @Override
    public void onCancel() {

    }
}
