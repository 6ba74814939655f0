/*
 * Bridges the Facebook SDK login result into the login dialog. On success it passes the access
 * token string to the fragment's third-party login under provider "facebook". It then starts an
 * asynchronous Graph "me" request whose result is handled by FacebookProfileCallback. An SDK error
 * only shows the login-failed toast.
 */
package app.auth.account;

import app.offline.select.AppUtils;
import com.fentedex.news.auth.account.LoginDialogFragment;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.transsnet.news.more.ngblog.R;

public class LoginDialogFacebookCallback implements FacebookCallback<LoginResult> {

    public final LoginDialogFragment loginFragment;

    public LoginDialogFacebookCallback(LoginDialogFragment loginDialogFragment) {
        this.loginFragment = loginDialogFragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        LoginDialogFragment.loginWithThirdParty(loginFragment, "facebook", loginResult.getAccessToken().getToken(), null);
        // The profile request is issued right after the login call returns, using the same
        // AccessToken object, and its callback receives this instance.
        GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this)).executeAsync();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
        AppUtils.showToastRes(R.string.login_failed);
    }
}
