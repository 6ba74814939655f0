/*
 * Shared RxJava consumer that casts its input to Throwable and discards it. The private
 * constructor leaves INSTANCE as the only instance.
 */
package app.feed.item;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer implements Consumer {

    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    @Override
    public final void accept(Object value) {
        Throwable e = (Throwable) value;
    }

    private ErrorIgnoringConsumer() {
        super();
    }
}
