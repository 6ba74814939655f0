// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), not served by the registry:
// only the members the app calls. An OAuth 1.0a user token and its secret.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
