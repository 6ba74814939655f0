/*
 * Receives the Facebook SDK login result for an EnterPasswordFragment. Cancel and error both stop
 * the Facebook button's loading state, and error also shows the fragment's error dialog. Success
 * hands the access token string to EnterPasswordFragment.checkFacebookAccount.
 */
package app.auth.account;

import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final EnterPasswordFragment fragment;

    public FacebookLoginCallback(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        this.fragment.facebookButton.setLoading(false);
    }

    @Override
    public void onError(FacebookException error) {
        this.fragment.facebookButton.setLoading(false);
        EnterPasswordFragment.showErrorDialog(this.fragment);
    }

    @Override
    public void onSuccess(LoginResult result) {
        // Only the raw token string is forwarded, not the LoginResult.
        EnterPasswordFragment.checkFacebookAccount(this.fragment, result.getAccessToken().getToken());
    }
}
