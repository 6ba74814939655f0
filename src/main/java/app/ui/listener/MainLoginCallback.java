/*
 * Refreshes the user name shown by the main activity after a successful login; failures are
 * ignored and leave the current name in place.
 */
package app.ui.listener;

import com.fentedex.news.activity.MainActivity;

import app.account.AccountHelper;

/**
 * 用户登录回调
 */
public class MainLoginCallback implements AccountHelper.LoginCallback {

    public final MainActivity activity;

    public MainLoginCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess() {
        activity.updateUserName();
    }

    @Override
    public void onError() {

    }
}
