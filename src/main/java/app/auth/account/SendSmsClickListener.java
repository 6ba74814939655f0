/*
 * Dialog button handler that opens an SMS composer using the "targetNumber" and "message"
 * arguments stored on the SendSmsFragment. It launches the composer only if some app can handle
 * it, then sets the fragment's resendPending flag. The flag is set whether or not a messaging app
 * was found.
 */
package app.auth.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.auth.account.SendSmsFragment;

public class SendSmsClickListener implements DialogInterface.OnClickListener {

    public final SendSmsFragment sendSmsFragment;

    public SendSmsClickListener(SendSmsFragment sendSmsFragment) {
        this.sendSmsFragment = sendSmsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getArguments() must be non-null here; SetPasswordCallback fills both keys when it builds
        // this fragment.
        Uri uri = Uri.parse(new StringBuilder().append("smsto:").append(sendSmsFragment.getArguments().getString("targetNumber")).toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", sendSmsFragment.getArguments().getString("message"));
        if (intent.resolveActivity(sendSmsFragment.getActivity().getPackageManager()) != null) {
            sendSmsFragment.startActivity(intent);
        }
        sendSmsFragment.resendPending = true;
    }
}
