/*
 * Plugs the app into Android's AccountManager as the authenticator for its accounts. addAccount
 * and getAuthToken make no network requests themselves. They either answer from the token
 * AccountManager already has cached, or return a Bundle holding an Intent under KEY_INTENT for the
 * caller to launch so an activity can finish the flow. When that Intent targets AuthActivity it
 * carries the AccountAuthenticatorResponse, so the activity can report its result back to the
 * original caller. editProperties, confirmCredentials, getAuthTokenLabel, updateCredentials and
 * hasFeatures all return null.
 */
package app.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.auth.AuthActivity;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to build the Intents and to obtain the AccountManager in getAuthToken.
     */
    public final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options)
            throws NetworkErrorException {
        Intent intent;
        // The flag defaults to true when absent, so a caller that omits it is sent to
        // MainActivity; only an explicit false routes to AuthActivity.
        if (options.getBoolean("from_account_setting", true)) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent(context, AuthActivity.class);
            // The response lets AuthActivity return its result to whoever called addAccount; the
            // MainActivity branch does not pass it on.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            // Both flags default to false when they are missing from options.
            intent.putExtra("KEY_IS_SIGN_UP", options.getBoolean("KEY_IS_SIGN_UP"));
            intent.putExtra("KEY_IS_EMAIL", options.getBoolean("KEY_IS_EMAIL"));
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    /*
     * Returns a cached token if there is one, otherwise an intent that opens AuthActivity.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                               String authTokenType, Bundle options) throws NetworkErrorException {
        final AccountManager am = AccountManager.get(context);
        // peekAuthToken only reads the token cached for this account and type, so an empty cache
        // falls through to the login intent below.
        String authToken = am.peekAuthToken(account, authTokenType);
        if (!TextUtils.isEmpty(authToken)) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // With no cached token, AuthActivity receives the response so it can deliver a token to
        // the caller later.
        final Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    /*
     * Not implemented
     */
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        return null;
    }

}
