/*
 * Builds a paged search listing for one id: the init block feeds the subclass's getApiService
 * function into a SubRedditDataSourceFactory, wraps it as a LiveData PagedList, and bundles state
 * streams plus refresh and retry actions into listing.
 */
package com.fentedex.news.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.toLiveData

import com.fentedex.news.search.repository.PagingResult
import com.fentedex.news.search.repository.inMemory.byPage.SubRedditDataSourceFactory

import app.util.RxBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable

abstract class BaseSearchViewModel<T : Any>(private val id:String) :ViewModel() {

    @JvmField
    val compositeDisposable = CompositeDisposable()

    @JvmField
    val dataLiveData = MutableLiveData<T>()

    @JvmField
    val listing:PagingResult<T>

    init {
        val subRedditDataSource = SubRedditDataSourceFactory(getApiService(),id)
        // Loads 10 items per page and fetches the next page once within 3 items of the end, with
        // no placeholders.
        val mPageConfig = Config(pageSize = 10, prefetchDistance = 3, enablePlaceholders = false, initialLoadSizeHint = 10)
        listing = subRedditDataSource.toLiveData(config = mPageConfig).let { pagedList ->
            PagingResult(
                pagedList = pagedList,
                refreshState = subRedditDataSource.sourceLiveData.switchMap { it.initialLoad },
                networkState = subRedditDataSource.sourceLiveData.switchMap { it.networkState },
                refresh = { subRedditDataSource.sourceLiveData.value?.invalidate() },
                retry = { subRedditDataSource.sourceLiveData.value?.retryAllFailed() }
            )
        }
    }

    abstract fun getApiService():(String,Int,Int)->Observable<List<T>>

    @JvmField
    val pagedList = listing.pagedList

    @JvmField
    val networkState = listing.networkState

    fun refresh(){
        listing.refresh.invoke()
    }

    override fun onCleared() {
        super.onCleared()
        RxBus.disposeResource(compositeDisposable)
    }
}
