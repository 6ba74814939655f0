/*
 * Consumer that does nothing with each item it receives; it holds no state, so the shared INSTANCE
 * can be reused.
 */
package app.news.pager;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer<T> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
      public final void accept(T t) {
    }

    public IgnoreErrorConsumer() {
    }
}
