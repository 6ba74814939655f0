/*
 * Loads numbered pages for the paging library through apiService, which is called with
 * subredditId, a 1-based page number and the requested size. Progress goes to two LiveData, where
 * networkState follows every load and initialLoad follows the first load. A success clears
 * retryCallback; a failure stores a retry holding that load's params and callback. retryAllFailed
 * later runs the stored retry on a thread pool shared by all instances. Pages are only appended.
 */
package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import com.fentedex.news.search.repository.model.state.NetworkState;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public final class PageKeyedSubredditDataSource<T> extends PageKeyedDataSource<Integer, T> {
	public final MutableLiveData<NetworkState> networkState;
	
	public final Executor executor;
	
	public final Function3<String, Integer, Integer, Observable<List<T>>> apiService;
	
	public final String subredditId;
	
	// Repeats the last failed load; cleared after a successful one.
	public Function0<? extends Object> retryCallback;
	
	public final MutableLiveData<NetworkState> initialLoad;

	/**
	 * A single pool of five threads serves every instance, so retries from all sources share those
	 * threads.
	 */
	private static final ScheduledExecutorService SHARED_POOL = Executors.newScheduledThreadPool(5);

	@Override
	public final void loadInitial(final PageKeyedDataSource.LoadInitialParams<Integer> params, final PageKeyedDataSource.LoadInitialCallback<Integer, T> callback) {
		// Page 1 is always requested first, whatever size the paging library asks for.
		Observable call = this.apiService.invoke(this.subredditId, Integer.valueOf(1), Integer.valueOf(params.requestedLoadSize));
		MutableLiveData networkState = this.initialLoad;
		NetworkState.Companion companion = NetworkState.Companion;
		// postValue rather than setValue, so states can be posted from whatever thread the
		// Observable emits on.
		networkState.postValue(NetworkState.LOADING);
		call.subscribe(new Consumer() {
            public final void accept(Object o) {
                List response = (List) o;
                PageKeyedSubredditDataSource.this.retryCallback = null;
                // An empty first page gives the callback no result and only the two LiveData
                // report EMPTY; on success the previous key 0 would go to loadBefore, which loads
                // nothing.
                if (response.isEmpty()) {
                    PageKeyedSubredditDataSource.this.networkState.postValue(NetworkState.EMPTY);
                    PageKeyedSubredditDataSource.this.initialLoad.postValue(NetworkState.EMPTY);
                } else {
                    // Page 1 is loaded, so the next page key is 2.
                    callback.onResult(response, Integer.valueOf(0), Integer.valueOf(2));
                    PageKeyedSubredditDataSource.this.networkState.postValue(NetworkState.LOADED);
                    PageKeyedSubredditDataSource.this.initialLoad.postValue(NetworkState.LOADED);
                }
            }
        }, new Consumer<Throwable>() {
            public final void accept(Throwable throwable) {
                // Keeps params and callback so retryAllFailed can repeat this request.
                PageKeyedSubredditDataSource.this.retryCallback = new LoadInitialRetry(PageKeyedSubredditDataSource.this, params, callback);
                NetworkState.Companion companion = NetworkState.Companion;
                String message = throwable.getMessage();
                if (message == null) {
                    message = "unknown error";
                }
                NetworkState networkState = companion.error(message, throwable);
                PageKeyedSubredditDataSource.this.networkState.postValue(networkState);
                PageKeyedSubredditDataSource.this.initialLoad.postValue(networkState);
            }
        });
	}
	
	/**
	 * Runs the last failed load again on the executor, once.
	 */
	public final void retryAllFailed() {
		// Reading and clearing before running means a second call made before another failure
		// finds null and does nothing.
		final Function0<? extends Object> previous = this.retryCallback;
		this.retryCallback = null;
		if (previous != null) {
			// The retry runs on the shared pool, not on the calling thread.
			this.executor.execute(new Runnable() {
				public void run() {
					previous.invoke();
				}
			});
		}
	}

	@Override
	public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, T> callback) {
	}
	
	@Override
	public final void loadAfter(final PageKeyedDataSource.LoadParams<Integer> params, final PageKeyedDataSource.LoadCallback<Integer, T> callback) {
		MutableLiveData networkState = this.networkState;
		NetworkState.Companion companion = NetworkState.Companion;
		networkState.postValue(NetworkState.LOADING);
		this.apiService.invoke(this.subredditId, params.key, Integer.valueOf(params.requestedLoadSize))
			.subscribe(new Consumer<List<T>>() {
		        public final void accept(List<T> list) {
					PageKeyedSubredditDataSource.this.retryCallback = null;
					// The next page is the current key plus one; for example, key 2 gives 3.
					int nextPage = params.key + 1;
					// An empty page passes a null next key, which tells the paging library there
					// is nothing further to append.
					if (list.isEmpty()) {
						callback.onResult(list, null);
						PageKeyedSubredditDataSource.this.networkState.postValue(NetworkState.EMPTY);
					} else {
						callback.onResult(list, Integer.valueOf(nextPage));
						PageKeyedSubredditDataSource.this.networkState.postValue(NetworkState.LOADED);
					}
		        }
		    }, new Consumer<Throwable>() {
				public final void accept(Throwable throwable) {
					PageKeyedSubredditDataSource.this.retryCallback = new LoadAfterRetry(PageKeyedSubredditDataSource.this, params, callback);
					NetworkState.Companion companion = NetworkState.Companion;
					String message = throwable.getMessage();
					if (message == null) {
						message = "unknown err";
					}
					MutableLiveData networkState = PageKeyedSubredditDataSource.this.networkState;
					networkState.postValue(companion.error(message, throwable));
				}
			});
	}
	
	/**
	 * Each source gets its own pair of LiveData but uses the static shared pool.
	 */
	public PageKeyedSubredditDataSource(final Function3<? super String, ? super Integer, ? super Integer, ? extends Observable<List<T>>> apiService, String id) {
		super();
		this.apiService = (Function3<String, Integer, Integer, Observable<List<T>>>) apiService;
		this.subredditId = id;
		this.networkState = new MutableLiveData();
		final ScheduledExecutorService newScheduledThreadPool = SHARED_POOL;
		this.executor = (Executor) newScheduledThreadPool;
		this.initialLoad = new MutableLiveData();
	}
}
