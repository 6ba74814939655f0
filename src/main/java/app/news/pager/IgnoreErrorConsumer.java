package app.news.pager;

import y.b.f0.f;

/**
 * Ignores its input. INSTANCE holds no state, so it can be shared.
 */
public final class IgnoreErrorConsumer<T> implements f<T> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
      public final void accept(T t) {
    }

    public IgnoreErrorConsumer() {
    }
}
