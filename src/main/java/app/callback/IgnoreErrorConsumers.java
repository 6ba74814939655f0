package app.callback;

import io.reactivex.functions.Consumer;

/**
 * Error handlers of the tribe picker's default list: without history or suggestions the list just
 * shows what did load.
 */
public final class IgnoreErrorConsumers {

    public static final Consumer<Throwable> HISTORY_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    public static final Consumer<Throwable> SUGGESTION_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    private IgnoreErrorConsumers() {
    }
}
