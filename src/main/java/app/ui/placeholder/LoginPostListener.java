/*
 * After a login change that leaves an account signed in, opens the post bottom dialog through the
 * UI bus router when that service is available. A null account does nothing, and the owner passed
 * to the constructor is not kept.
 */
package app.ui.placeholder;

import android.accounts.Account;
import android.net.Uri;

import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import app.account.AccountChangeListener;
import app.identity.NewsUtils;

public class LoginPostListener implements AccountChangeListener {
    public LoginPostListener(PostListEmptyState owner) {

    }

    @Override
    public void onLoginChanged(Account account, boolean manual) {
        if (account != null) {
            final UIRouter uiBusService = NewsUtils.getService(UIBusService.class);
            if (uiBusService != null) {
                uiBusService.openUri(Uri.parse("morebuzz://post_bottom_dialog"), null);
            }
        }
    }
}
