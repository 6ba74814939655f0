/*
 * Reacts to login changes by opening the bottom post dialog through the UI bus router, but only
 * when an account is present; the add flag and the held activity are not read here.
 */
package app.ui.listener;

import android.accounts.Account;
import android.net.Uri;

import com.fentedex.news.activity.MainActivity;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import app.identity.NewsUtils;

/**
 * 打开底部发帖弹窗
 */
public class AccountChangeListener implements app.account.AccountChangeListener {

    public final MainActivity activity;

    public AccountChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginChanged(Account account, boolean add) {
        if (account != null) {
            // The lookup result is checked for null, and when no service comes back the dialog is
            // simply not opened.
            UIRouter service = (UIBusService) NewsUtils.getService(UIBusService.class);
            if (service != null) {
                service.openUri(Uri.parse("morebuzz://post_bottom_dialog"), null);
            }
        }
    }
}
