package app.search.hot;

import io.reactivex.functions.Consumer;

/**
 * Without hot searches the page shows the recent searches only.
 */
public final class HotSearchOnError implements Consumer<Throwable> {

    public static final HotSearchOnError INSTANCE = new HotSearchOnError();

    @Override
    public void accept(Throwable throwable) {
    }
}
