/*
 * Loads a string-keyed list for the paging library: each load calls apiCall with subredditId, the
 * key to continue after (null for the first load) and the requested size. Progress goes to two
 * LiveData, where networkState follows every load and initialLoad follows the first load. A
 * success clears retryCallback; a failure stores a retry object holding that load's params and
 * callback and posts an error state carrying the throwable's message. Items are only appended,
 * never prepended.
 */
package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import com.fentedex.news.search.repository.model.state.NetworkState;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

/**
 * Fields are public and never assigned here, so whoever creates an instance must set apiCall,
 * subredditId and both LiveData before the paging library starts loading, or the first load throws
 * a NullPointerException.
 */
public final class ItemKeyedSubredditDataSource<T> extends ItemKeyedDataSource<String, T> {
	public Function3<String, String, Integer, Observable<List<T>>> apiCall;
	
	public String subredditId;
	
	public MutableLiveData<NetworkState> networkState;
	
	// Repeats the last failed load; cleared after a successful one.
	public Function0<? extends Object> retryCallback;
	
	public MutableLiveData<NetworkState> initialLoad;

	@Override
	public String getKey(T item) {
		return getKey(item);
	}

	@Override
	public void loadInitial(
		final ItemKeyedDataSource.LoadInitialParams<String> params,
		final ItemKeyedDataSource.LoadInitialCallback<T> callback) {
		MutableLiveData itemKeyedSubredditDataSource = this.initialLoad;
		NetworkState.Companion companion = NetworkState.Companion;
		itemKeyedSubredditDataSource.postValue(NetworkState.LOADING);
		// With no key, the first request starts from the beginning of the list.
		apiCall.invoke(this.subredditId, null, Integer.valueOf(params.requestedLoadSize))
			.subscribe(new Consumer<List<T>>() {
		        public final void accept(List<T> response) {
					List result = response;
					// A null response is handled exactly like an empty page.
					if (result == null) {
						result = kotlin.collections.CollectionsKt.emptyList();
					}
					ItemKeyedSubredditDataSource.this.retryCallback = null;
					// On an empty first page the callback gets no result, and both LiveData report
					// EMPTY.
					if (result.isEmpty()) {
						ItemKeyedSubredditDataSource.this.networkState.postValue(NetworkState.EMPTY);
						ItemKeyedSubredditDataSource.this.initialLoad.postValue(NetworkState.EMPTY);
					} else {
						callback.onResult(result);
						ItemKeyedSubredditDataSource.this.networkState.postValue(NetworkState.LOADED);
						ItemKeyedSubredditDataSource.this.initialLoad.postValue(NetworkState.LOADED);
					}
		        }
		    }, new Consumer<Throwable>() {
				public final void accept(Throwable throwable) {
					// Captures params and callback so a retry can repeat this exact request.
					ItemKeyedSubredditDataSource.this.retryCallback = new LoadInitialRetry(ItemKeyedSubredditDataSource.this, params, callback);
					NetworkState.Companion companion = NetworkState.Companion;
					String message = throwable.getMessage();
					if (message == null) {
						message = "unknown error";
					}
					NetworkState error = companion.error(message, throwable);
					ItemKeyedSubredditDataSource.this.networkState.postValue(error);
					ItemKeyedSubredditDataSource.this.initialLoad.postValue(error);
				}
			});
    }

	@Override
	public void loadAfter(final ItemKeyedDataSource.LoadParams<String> params, final ItemKeyedDataSource.LoadCallback<T> callback) {
		MutableLiveData itemKeyedSubredditDataSource = this.networkState;
		NetworkState.Companion companion = NetworkState.Companion;
		itemKeyedSubredditDataSource.postValue(NetworkState.LOADING);
		// params.key comes from the paging library, which takes it from getKey on the last loaded
		// item.
		apiCall.invoke(this.subredditId, params.key, Integer.valueOf(params.requestedLoadSize))
			.subscribe(new Consumer<List<T>>() {
				public final void accept(List<T> response) {
					List result = response;
					if (result == null) {
						result = kotlin.collections.CollectionsKt.emptyList();
					}
					ItemKeyedSubredditDataSource.this.retryCallback = null;
					// An empty append also sets initialLoad to EMPTY, while a non-empty append
					// leaves initialLoad unchanged.
					if (result.isEmpty()) {
						ItemKeyedSubredditDataSource.this.networkState.postValue(NetworkState.EMPTY);
						ItemKeyedSubredditDataSource.this.initialLoad.postValue(NetworkState.EMPTY);
					} else {
						callback.onResult(result);
						ItemKeyedSubredditDataSource.this.networkState.postValue(NetworkState.LOADED);
					}
				}
			}, new Consumer<Throwable>() {
				public final void accept(Throwable throwable) {
					ItemKeyedSubredditDataSource.this.retryCallback = new LoadAfterRetry(ItemKeyedSubredditDataSource.this, params, callback);
					MutableLiveData itemKeyedSubredditDataSource = ItemKeyedSubredditDataSource.this.networkState;
					NetworkState.Companion companion = NetworkState.Companion;
					String message = throwable.getMessage();
					if (message == null) {
						message = "unknown err";
					}
					itemKeyedSubredditDataSource.postValue(companion.error(message, throwable));
				}
			});
	}
	
	/**
	 * Left empty, so nothing is ever loaded ahead of the first item.
	 */
	@Override
	public void loadBefore(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<T> callback) {
	}
}
