/*
 * Passes a dialog's dismissal on to the owning NicknameDialog's dismissListener, reading that
 * field at dismissal so a listener set after construction still gets it; while the field is null
 * nothing happens.
 */
package app.dialog;

import android.content.DialogInterface;

public class NicknameDismissListener implements DialogInterface.OnDismissListener {
    public final NicknameDialog dialog;
    public NicknameDismissListener(NicknameDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(this.dialog.dismissListener != null){
            this.dialog.dismissListener.onDismiss();
        }
    }
}
