/*
 * Dialog button handler that dismisses whatever dialog VerifySmsFragment currently holds and
 * clears the field so the fragment no longer refers to it.
 */
package app.auth.account;

import android.app.Dialog;
import android.content.DialogInterface;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final VerifySmsFragment fragment;

    public DismissDialogListener(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Dialog current = fragment.dialog;
        // If fragment.dialog is already null, the click does nothing.
        if (current != null) {
            current.dismiss();
            fragment.dialog = null;
        }
    }
}
