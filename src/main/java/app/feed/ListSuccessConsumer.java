/*
 * Adapts an RxJava result/error pair to DataCallback: a non-null result list goes to onGetData.
 * The error argument and null results are ignored, so onFailure is never called from here.
 */
package app.feed;

import java.util.List;

public final class ListSuccessConsumer implements io.reactivex.functions.BiConsumer {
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
