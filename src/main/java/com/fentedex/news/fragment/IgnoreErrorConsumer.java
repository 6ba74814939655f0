/*
 * A single shared instance serves as the onError consumer of an Rx subscription, so a stream
 * failure ends that subscription quietly instead of surfacing as an unhandled error.
 */
package com.fentedex.news.fragment;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    IgnoreErrorConsumer() {
    }

    // Errors are deliberately ignored.
    @Override
    public final void accept(Throwable throwable) {
    }
}
