/*
 * Paging data source factory for lists keyed by string, generic over the item type.
 */
package com.fentedex.news.search.repository.inMemory.byItem;

import androidx.paging.DataSource;

public final class SubRedditDataSourceFactory<T> extends DataSource.Factory<String, T> {
	@Override
	public DataSource<String, T> create() {
		throw null;
	}
}
