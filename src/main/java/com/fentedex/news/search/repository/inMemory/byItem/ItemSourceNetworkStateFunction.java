/*
 * Casts its input to ItemKeyedSubredditDataSource and returns that source's networkState LiveData.
 */
package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.arch.core.util.Function;

public final class ItemSourceNetworkStateFunction<I, O> implements Function<I, O> {
	@Override
	public O apply(I input) {
		return (O) ((ItemKeyedSubredditDataSource<?>)input).networkState;
	}
}
