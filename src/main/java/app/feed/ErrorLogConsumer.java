package app.feed;

import y.b.f0.f;

/**
 * Shared instance for streams that need an error consumer but take no action.
 */
public final class ErrorLogConsumer implements f<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        // Errors are ignored.
    }
}
