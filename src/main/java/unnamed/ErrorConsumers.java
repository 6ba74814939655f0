package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Error handlers of the hashtag picker's default list: a part that fails to load is left out.
 */
public final class ErrorConsumers {

    public static final Consumer<Throwable> historyError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    public static final Consumer<Throwable> popularError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    private ErrorConsumers() {
    }
}
