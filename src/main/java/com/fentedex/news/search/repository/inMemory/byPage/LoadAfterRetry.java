package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.paging.PageKeyedDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Repeats a failed later page with the same params and callback.
 */
public final class LoadAfterRetry implements Function0<Unit> {
    public final PageKeyedSubredditDataSource<?> source;
    public final PageKeyedDataSource.LoadParams<Integer> params;
    public final PageKeyedDataSource.LoadCallback callback;

    public LoadAfterRetry(PageKeyedSubredditDataSource<?> source, PageKeyedDataSource.LoadParams<Integer> params,
                          PageKeyedDataSource.LoadCallback callback) {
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
