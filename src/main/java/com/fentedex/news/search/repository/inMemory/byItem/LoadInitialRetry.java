package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.paging.ItemKeyedDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Repeats a failed first load with the same params and callback.
 */
public final class LoadInitialRetry implements Function0<Unit> {
    public final ItemKeyedSubredditDataSource<?> source;
    public final ItemKeyedDataSource.LoadInitialParams<String> params;
    public final ItemKeyedDataSource.LoadInitialCallback callback;

    public LoadInitialRetry(ItemKeyedSubredditDataSource<?> source, ItemKeyedDataSource.LoadInitialParams<String> params,
                            ItemKeyedDataSource.LoadInitialCallback callback) {
        this.source = source;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        source.loadInitial(params, callback);
        return Unit.INSTANCE;
    }
}
