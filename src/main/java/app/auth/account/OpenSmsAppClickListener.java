/*
 * Dialog button handler for SMS sending. When pressed, it first hands the stored mobile, token,
 * target number and message to the fragment's openSendSmsFor. It then opens an SMS composer
 * addressed to the target number with the message prefilled. All values are fixed at construction,
 * so every click uses the same ones.
 */
package app.auth.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class OpenSmsAppClickListener implements DialogInterface.OnClickListener {

    public final String mobile;
    public final String token;
    public final String targetNumber;
    public final String message;
    public final VerifySmsFragment verifySmsFragment;

    public OpenSmsAppClickListener(VerifySmsFragment verifySmsFragment, String mobile, String token, String targetNumber, String message) {
        this.verifySmsFragment = verifySmsFragment;
        this.mobile = mobile;
        this.token = token;
        this.targetNumber = targetNumber;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VerifySmsFragment.openSendSmsFor(this.verifySmsFragment, this.mobile, this.token, this.targetNumber, this.message);
        // The "smsto:" scheme limits ACTION_SENDTO to messaging apps; a null targetNumber would be
        // appended as the literal text "null".
        Uri uri = Uri.parse(new StringBuilder().append("smsto:").append(this.targetNumber).toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", this.message);
        // resolveActivity returns null when no installed app handles the intent, so startActivity
        // is skipped rather than throwing ActivityNotFoundException; getActivity() must be
        // non-null at click time.
        if (intent.resolveActivity(this.verifySmsFragment.getActivity().getPackageManager()) != null) {
            this.verifySmsFragment.startActivity(intent);
        }
    }
}
