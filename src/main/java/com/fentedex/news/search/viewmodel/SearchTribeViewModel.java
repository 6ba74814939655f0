/*
 * Paged tribe-search view model built on BaseSearchViewModel. getApiService supplies
 * TribeSearchFunction as the fetcher. The constructor subscribes to TribeEvent on RxBus so that a
 * join change made elsewhere is posted into dataLiveData. Factory carries the search id into the
 * constructor when ViewModelProvider builds the model.
 */
package com.fentedex.news.search.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fentedex.news.search.data.SearchTribe;

import java.util.List;

import app.util.RxBus;
import app.identity.NewsUtils;
import app.tribe.event.TribeEvent;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function3;

public final class SearchTribeViewModel extends BaseSearchViewModel<SearchTribe> {

    public SearchTribeViewModel(String id) {
        super(id);
        // keep the joined state of listed tribes in sync
        compositeDisposable.add(RxBus.Holder.INSTANCE
                .observe(TribeEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(event -> {
                    // Posts a partial SearchTribe that sets only the tribe id and its isJoined
                    // flag; every other field is null.
                    dataLiveData.postValue(new SearchTribe(event.info.id, null, null, null, null, event.info.isJoined));
                }, TribeErrorIgnorer.instance));
    }

    @Override
    public Function3<String, Integer, Integer, Observable<List<SearchTribe>>> getApiService() {
        // Casting through the raw Function3 bridges the singleton's declared type to the generic
        // return type.
        return (Function3<String, Integer, Integer, Observable<List<SearchTribe>>>)(Function3) TribeSearchFunction.instance;
    }

    public static final class Factory implements ViewModelProvider.Factory {

        public final String searchId;

        public Factory(String id) {
            super();
            this.searchId = id;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is never checked, so any request yields a SearchTribeViewModel, cast
            // unchecked to T.
            return (T) new SearchTribeViewModel(searchId);
        }
    }
}
