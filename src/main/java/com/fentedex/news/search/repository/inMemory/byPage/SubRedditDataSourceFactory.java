package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import b0.q.b.q;

import java.util.List;

import y.b.o;

/**
 * Every create() call makes a new source and publishes it through sourceLiveData, so its state
 * LiveData can be observed.
 */
public final class SubRedditDataSourceFactory<T> extends DataSource.Factory<Integer, T> {
    public final q<String, Integer, Integer, o<List<T>>> apiService;

    public final String subredditId;

    public final MutableLiveData<PageKeyedSubredditDataSource<T>> sourceLiveData;

    @Override
    public DataSource<Integer, T> create() {
        PageKeyedSubredditDataSource<T> source = new PageKeyedSubredditDataSource<>(this.apiService, this.subredditId);
        // postValue delivers on the main thread later, so observers may get the source after
        // paging has begun using it.
        this.sourceLiveData.postValue(source);
        return source;
    }

    public SubRedditDataSourceFactory(final q<? super String, ? super Integer, ? super Integer, ? extends o<List<T>>> apiService, String id) {
        super();
        this.apiService = (q<String, Integer, Integer, o<List<T>>>) apiService;
        this.subredditId = id;
        this.sourceLiveData = new MutableLiveData();
    }
}
