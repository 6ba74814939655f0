package app.core.feature.search.viewmodel;

import io.reactivex.functions.Consumer;

/**
 * A failed suggestion request leaves the list as it was.
 */
public final class SearchErrorConsumer implements Consumer<Throwable> {

    public static final SearchErrorConsumer instance = new SearchErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
    }
}
