package app.account;

import android.accounts.Account;

/**
 * Told when the signed-in account changes: add is true on sign-in, false on sign-out.
 */
public interface AccountChangeListener {
    void onLoginChanged(Account account, boolean add);
}
