/*
 * Contract for supplying the Android account in use and its account type.
 */
package app.service;

import android.accounts.Account;

public interface AccountProvider {
    Account getAccount();

    String getAccountType();
}
