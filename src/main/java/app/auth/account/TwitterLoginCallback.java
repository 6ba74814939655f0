package app.auth.account;

import app.account.AccountHelper;
import app.offline.select.AppUtils;
import com.fentedex.news.auth.account.LoginDialogFragment;
import com.transsnet.news.more.ngblog.R;
import com.twitter.sdk.android.core.TwitterAuthToken;

import u.s.a.a.a.c;
import u.s.a.a.a.j;
import u.s.a.a.a.s_2;
import u.s.a.a.a.t_2;

/**
 * Twitter counterpart of the Facebook callback. A failure shows the same login-failed toast.
 */
public class TwitterLoginCallback extends c<t_2> {

    public final LoginDialogFragment loginFragment;

    public TwitterLoginCallback(LoginDialogFragment loginDialogFragment) {
        this.loginFragment = loginDialogFragment;
    }

    @Override
    public void a(j<t_2> result) {
        t_2 sessionResult = result.a;
        t_2 twitterSession = sessionResult;
        // Unlike the Facebook path, two token values are sent here, so the fourth argument is not
        // null.
        LoginDialogFragment.loginWithThirdParty(loginFragment, "twitter", ((TwitterAuthToken) twitterSession.a).e, ((TwitterAuthToken) twitterSession.a).f);
        // The user name is assigned first, so it is already set when refresh() runs.
        AccountHelper.getInstance().thirdPartyInfo.userName = sessionResult.c;
        AccountHelper.getInstance().thirdPartyInfo.refresh();
    }

    @Override
    public void a(s_2 e) {
        AppUtils.showToastRes(R.string.login_failed);
    }
}
