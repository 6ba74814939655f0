/*
 * Shared stateless RxJava error consumer that discards every throwable it receives.
 */
package app.feed;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        // Errors are ignored.
    }
}
