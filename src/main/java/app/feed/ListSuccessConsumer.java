package app.feed;

import java.util.List;

/**
 * Forwards a non-null list to the callback; errors and null results are dropped.
 */
public final class ListSuccessConsumer implements y.b.f0.b {
    private final DataCallback callback;

    @Override
    public final void accept(Object result, Object error) {
        List list = (List) result;
        if (list != null) {
            this.callback.onGetData(list);
        }
    }

    public ListSuccessConsumer(DataCallback callback) {
        this.callback = callback;
    }
}
