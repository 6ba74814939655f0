package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.paging.ItemKeyedDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Repeats a failed later page with the same params and callback.
 */
public final class LoadAfterRetry implements Function0<Unit> {
    public final ItemKeyedSubredditDataSource<?> source;
    public final ItemKeyedDataSource.LoadParams<String> params;
    public final ItemKeyedDataSource.LoadCallback callback;

    public LoadAfterRetry(ItemKeyedSubredditDataSource<?> source, ItemKeyedDataSource.LoadParams<String> params,
                          ItemKeyedDataSource.LoadCallback callback) {
        this.source = source;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        source.loadAfter(params, callback);
        return Unit.INSTANCE;
    }
}
