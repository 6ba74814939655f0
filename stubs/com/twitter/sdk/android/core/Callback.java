// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), not served by the registry:
// only the members the app calls. Receives the outcome of a Twitter request.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
