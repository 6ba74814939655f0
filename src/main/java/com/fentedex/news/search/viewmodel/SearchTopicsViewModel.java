/*
 * Paged topic-search view model built on BaseSearchViewModel. getApiService supplies
 * TopicsSearchFunction as the fetcher. The constructor subscribes to FollowLabelEvent on RxBus so
 * that a follow change made elsewhere is posted into dataLiveData. Factory carries the search id
 * into the constructor when ViewModelProvider builds the model.
 */
package com.fentedex.news.search.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fentedex.news.search.data.SearchTopic;

import java.util.List;

import app.util.RxBus;
import app.identity.NewsUtils;
import app.message.FollowLabelEvent;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function3;

public final class SearchTopicsViewModel extends BaseSearchViewModel<SearchTopic> {

    public SearchTopicsViewModel(String id) {
        super(id);
        // keep the follow state of listed topics in sync
        compositeDisposable.add(RxBus.Holder.INSTANCE
                .observe(FollowLabelEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(event -> {
                    // Posts a partial SearchTopic that sets only the label id and the new followed
                    // flag; every other field is null.
                    dataLiveData.postValue(new SearchTopic(event.labelData.id, null, null, event.followed, null, null, null));
                }, TopicsErrorIgnorer.instance));
    }

    @Override
    public Function3<String, Integer, Integer, Observable<List<SearchTopic>>> getApiService() {
        // Casting through the raw Function3 bridges the singleton's declared type to the generic
        // return type.
        return (Function3<String, Integer, Integer, Observable<List<SearchTopic>>>)(Function3) TopicsSearchFunction.instance;
    }

    public static final class Factory implements ViewModelProvider.Factory {

        public final String searchId;

        public Factory(String id) {
            super();
            this.searchId = id;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is never checked, so any request yields a SearchTopicsViewModel, cast
            // unchecked to T.
            return (T) new SearchTopicsViewModel(searchId);
        }
    }
}
