/*
 * Serves account data to the service layer by asking the shared AccountHelper instance: getAccount
 * returns findAccount and getAccountType returns getUserToken.
 */
package app.info;

import android.accounts.Account;

import app.account.AccountHelper;

public class AccountProvider implements app.service.AccountProvider {
    @Override
    public Account getAccount() {
        return AccountHelper.getInstance().findAccount();
    }

    @Override
    public String getAccountType() {
        return AccountHelper.getInstance().getUserToken();
    }
}
