package com.fentedex.news.search.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.fentedex.news.search.repository.model.state.NetworkState

/**
 * What a paged search list hands its view model: the pages, the first-load and paging states, and
 * the refresh and retry actions.
 */
data class PagingResult<T>(
    @JvmField val pagedList: LiveData<PagedList<T>>,
    @JvmField val networkState: LiveData<NetworkState>,
    @JvmField val refreshState: LiveData<NetworkState>,
    @JvmField val refresh: () -> Unit,
    @JvmField val retry: () -> Unit
)
