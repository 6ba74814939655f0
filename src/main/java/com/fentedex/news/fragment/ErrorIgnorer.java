/*
 * Error handler for Rx subscriptions that receives the Throwable and drops it, ending the stream
 * silently.
 */
package com.fentedex.news.fragment;

import io.reactivex.functions.Consumer;

public final class ErrorIgnorer<T> implements Consumer {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    // Errors are ignored.
    @Override
    public void accept(Object it) {
        Throwable error = (Throwable) it;
    }

}
