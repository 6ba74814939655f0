// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), not served by the registry:
// only the members the app calls.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
