package app.post.module.helper;

import io.reactivex.functions.Consumer;

/**
 * Error handlers of the composer's permission requests.
 */
public final class RxErrors {

    /**
     * Prints the error; the screen stays as it was.
     */
    public static final Consumer<Throwable> DEFAULT_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    private RxErrors() {
    }
}
