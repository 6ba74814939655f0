/*
 * Twitter SDK login callback. On success it sends the session's auth token and secret to the login
 * dialog's third-party login under provider "twitter". It then stores the Twitter user name on the
 * shared AccountHelper third-party info and refreshes it. Failure only shows the login-failed
 * toast.
 */
package app.auth.account;

import app.account.AccountHelper;
import app.offline.select.AppUtils;
import com.fentedex.news.auth.account.LoginDialogFragment;
import com.transsnet.news.more.ngblog.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginCallback extends Callback<TwitterSession> {

    public final LoginDialogFragment loginFragment;

    public TwitterLoginCallback(LoginDialogFragment loginDialogFragment) {
        this.loginFragment = loginDialogFragment;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        TwitterSession sessionResult = result.data;
        // Unlike the Facebook path, which passes null, this one supplies the OAuth secret as the
        // fourth argument.
        LoginDialogFragment.loginWithThirdParty(loginFragment, "twitter", sessionResult.getAuthToken().token, sessionResult.getAuthToken().secret);
        // The user name is written only after the login call has returned, then refresh() is
        // called on the same shared object.
        AccountHelper.getInstance().thirdPartyInfo.userName = sessionResult.getUserName();
        AccountHelper.getInstance().thirdPartyInfo.refresh();
    }

    @Override
    public void failure(TwitterException e) {
        AppUtils.showToastRes(R.string.login_failed);
    }
}
