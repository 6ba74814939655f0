/*
 * Adds the signed-in account's access token as the Authorization header, fetching it synchronously
 * from the Android AccountManager. Requests to the notice-token delete-by-user path skip the
 * lookup, and any request without a usable token is sent unchanged.
 */
package app.network.interceptor;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.account.AccountHelper;

public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The check uses endsWith on the encoded path, so a query string does not affect the
        // match.
        if (request.url().encodedPath().endsWith("msg/noticeToken/deleteByUser")){
            return chain.proceed(request);
        }
        String token = null;
        AccountHelper ah = AccountHelper.getInstance();
        Account account = ah.findAccount();
        if (account !=null) {
            try {
                // blockingGetAuthToken blocks the OkHttp thread. With notifyAuthFailure false it
                // returns null instead of prompting the user, and the result is also stored in the
                // helper's authToken field.
                ah.authToken = ah.accountManager.blockingGetAuthToken(account, "access_token", false);
                token = ah.authToken;
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // This covers a null token (no account, or a fetch that failed) as well as an empty
        // string.
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        request = request.newBuilder().header("Authorization", token).build();
        return chain.proceed(request);
    }
}
