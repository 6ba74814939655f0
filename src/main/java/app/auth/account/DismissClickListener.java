/*
 * Click handler that dismisses whatever dialog is in the fragment's dialog field at click time, as
 * DialCallback sets it.
 */
package app.auth.account;

import android.view.View;

import com.fentedex.news.auth.account.VerifySmsFragment;

public class DismissClickListener implements View.OnClickListener {
    public final VerifySmsFragment fragment;
    public DismissClickListener(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
