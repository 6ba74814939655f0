/*
 * Dialog button handler that starts the fragment's dialIntent from the stored activity, ignoring
 * which button was pressed and the dialog itself.
 */
package app.auth.account;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class CallIntentClickListener implements DialogInterface.OnClickListener {
    public final VerifySmsFragment fragment;
    public final Activity activity;
    public CallIntentClickListener(VerifySmsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(fragment.dialIntent);
    }
}
