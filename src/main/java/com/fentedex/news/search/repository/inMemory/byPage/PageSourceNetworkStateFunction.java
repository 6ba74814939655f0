/*
 * Casts its input to PageKeyedSubredditDataSource and returns that source's networkState LiveData.
 */
package com.fentedex.news.search.repository.inMemory.byPage;

import androidx.arch.core.util.Function;

public final class PageSourceNetworkStateFunction<I, O> implements Function<I, O> {

	public final O apply(I input) {
		return (O) ((PageKeyedSubredditDataSource<?>)input).networkState;
	}
}
