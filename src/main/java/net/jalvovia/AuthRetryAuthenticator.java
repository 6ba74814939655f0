/*
 * Lets OkHttp retry a request after an authentication challenge. It asks AccountHelper for a fresh
 * token based on the rejected Authorization header and resends the request with it. Returning null
 * makes OkHttp give up and pass the failed response to the caller.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import app.account.AccountHelper;

public class AuthRetryAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        String originAuthHeader = response.request().header("Authorization");
        String lastPath = response.request().url().encodedPath();
        // Requests to the notice-token delete-by-user endpoint are never retried.
        if (lastPath.endsWith("msg/noticeToken/deleteByUser")) {
            return null;
        }

        // The header from the failed request is passed in, so the helper knows which token was
        // rejected.
        String token = AccountHelper.getInstance().refreshAuthToken(originAuthHeader);
        // An empty or null token ends the retry. Otherwise the same request is rebuilt with only
        // the Authorization header replaced.
        if (!TextUtils.isEmpty(token)) {
            return response.request().newBuilder().header("Authorization", token).build();
        } else {
            return null;
        }

    }
}
