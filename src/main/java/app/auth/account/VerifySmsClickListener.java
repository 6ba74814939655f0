/*
 * A dialog click listener that stores a phone, token, SMS number and message at construction. On
 * any click, whichever button it was, it passes them with the fragment to
 * VerifySmsFragment.openSendSmsFor.
 */
package app.auth.account;

import android.content.DialogInterface;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class VerifySmsClickListener implements DialogInterface.OnClickListener {

    /**
     * These values are fixed at construction; the click uses them, not the fragment's current
     * state.
     */
    public final VerifySmsFragment fragment;
    public final String phone;
    public final String token;
    public final String smsNumber;
    public final String message;

    public VerifySmsClickListener(VerifySmsFragment fragment, String phone, String token, String smsNumber, String message) {
        this.fragment = fragment;
        this.phone = phone;
        this.token = token;
        this.smsNumber = smsNumber;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VerifySmsFragment.openSendSmsFor(fragment, phone, token, smsNumber, message);
    }
}
