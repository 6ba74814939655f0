/*
 * Passing INSTANCE_ERROR_CONSUMER as an RxJava error handler lets a stream end on error without
 * RxJava raising it as unhandled.
 */
package com.fentedex.news.listening.activity;

import io.reactivex.functions.Consumer;

/** Swallows stream errors. */
public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE_ERROR_CONSUMER = new ErrorConsumer<>();

    @Override
    public final void accept(Throwable throwable) {
    }
}
