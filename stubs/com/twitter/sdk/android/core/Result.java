// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), not served by the registry:
// only the members the app calls. The value a successful request delivers.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
