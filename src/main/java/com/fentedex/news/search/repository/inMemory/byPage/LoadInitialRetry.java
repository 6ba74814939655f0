package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.paging.PageKeyedDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Repeats a failed first load with the same params and callback.
 */
public final class LoadInitialRetry implements Function0<Unit> {
    public final PageKeyedSubredditDataSource<?> source;
    public final PageKeyedDataSource.LoadInitialParams<Integer> params;
    public final PageKeyedDataSource.LoadInitialCallback callback;

    public LoadInitialRetry(PageKeyedSubredditDataSource<?> source, PageKeyedDataSource.LoadInitialParams<Integer> params,
                            PageKeyedDataSource.LoadInitialCallback callback) {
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
