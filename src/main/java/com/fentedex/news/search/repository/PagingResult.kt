package com.fentedex.news.search.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.fentedex.news.search.repository.model.state.NetworkState

/**
 * What a paged search list hands its view model: the pages, the first-load and paging states, and
 * the refresh and retry actions.
 */
data class PagingResult<T>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit
)
