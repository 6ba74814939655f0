/*
 * Builds a new PageKeyedSubredditDataSource from the stored api function and id each time the
 * paging library asks for one, and publishes each new source through sourceLiveData so observers
 * can reach its state LiveData and retry.
 */
package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import kotlin.jvm.functions.Function3;

import java.util.List;

import io.reactivex.Observable;

public final class SubRedditDataSourceFactory<T> extends DataSource.Factory<Integer, T> {
    public final Function3<String, Integer, Integer, Observable<List<T>>> apiService;

    public final String subredditId;

    public final MutableLiveData<PageKeyedSubredditDataSource<T>> sourceLiveData;

    @Override
    public DataSource<Integer, T> create() {
        PageKeyedSubredditDataSource<T> source = new PageKeyedSubredditDataSource<>(this.apiService, this.subredditId);
        // postValue allows create to run off the main thread, and after each invalidation
        // observers receive the newest source.
        this.sourceLiveData.postValue(source);
        return source;
    }

    public SubRedditDataSourceFactory(final Function3<? super String, ? super Integer, ? super Integer, ? extends Observable<List<T>>> apiService, String id) {
        super();
        this.apiService = (Function3<String, Integer, Integer, Observable<List<T>>>) apiService;
        this.subredditId = id;
        this.sourceLiveData = new MutableLiveData();
    }
}
