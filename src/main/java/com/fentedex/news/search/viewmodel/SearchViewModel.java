/*
 * Holds the search screen's combined list of recent-history and suggestion rows. Text pushed into
 * querySubject is debounced, fetched through RemoteFetcher and handed to SearchResultConsumer. A
 * SearchHistoryChangedEvent on RxBus triggers loadRecentSearches. loadRecentSearches and
 * publishResults share historyItems, suggestions and recentTitle, and publishResults merges them
 * into the results LiveData. onCleared disposes the subscriptions held in disposables.
 */
package com.fentedex.news.search.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentedex.news.search.data.RecentSearchPeople;
import com.fentedex.news.search.data.RecentSearchTitle;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.RxBus;
import app.identity.NewsUtils;
import app.search.history.SearchHistoryChangedEvent;
import app.search.history.SearchHistoryUtils;
import app.core.feature.search.viewmodel.RemoteFetcher;
import app.core.feature.search.viewmodel.SearchErrorConsumer;
import app.core.feature.search.viewmodel.SearchResultConsumer;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.disposables.CompositeDisposable;

public final class SearchViewModel extends ViewModel {

    public final MutableLiveData<List<SearchData>> results = new MutableLiveData<>();
    public final PublishSubject<String> querySubject = PublishSubject.create();
    public final ArrayList<SearchData> historyItems = new ArrayList<>();
    public final ArrayList<SearchData> suggestions = new ArrayList<>();

    /**
     * When true, publishResults still builds the list but does not post it.
     */
    public boolean paused;
    public String query;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public long searchForIndex;

    public final RecentSearchTitle recentTitle;

    @Override
    public void onCleared() {
        super.onCleared();
        RxBus.disposeResource(disposables);
    }

    public SearchViewModel() {
        // The starting value 6 is replaced later in this constructor by the Remote Config long for
        // search_for_index.
        searchForIndex = 6;
        disposables.add(RxBus.Holder.INSTANCE
                .observe(SearchHistoryChangedEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(event -> {
                    loadRecentSearches();
                }, SearchErrorIgnorer.instance));
        // Emits only after 1000 ms without a new query. switchMap drops the previous fetch when a
        // newer query arrives, so only the latest query's response reaches SearchResultConsumer.
        disposables.add(querySubject.debounce(1000, TimeUnit.MILLISECONDS)
                .switchMap(new RemoteFetcher(this))
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new SearchResultConsumer(this), SearchErrorConsumer.instance));
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        searchForIndex = remoteConfig.getLong("search_for_index");
        recentTitle = new RecentSearchTitle();
    }

    // rebuilds the recent-search section from the stored history
    public final void loadRecentSearches() {
        // Clearing first keeps repeated history events from piling up duplicate rows.
        historyItems.clear();

        ArrayList<SearchAutoComplete> peopleHistory = SearchHistoryUtils.getPeopleHistory();
        if (peopleHistory != null && !peopleHistory.isEmpty()) {
            // All of the people history becomes a single RecentSearchPeople row, placed ahead of
            // the text history entries.
            RecentSearchPeople people = new RecentSearchPeople();
            people.peoples = peopleHistory;
            historyItems.add(people);
        }

        Collection textHistory = SearchHistoryUtils.getTextHistory();
        if (textHistory != null && !textHistory.isEmpty()) {
            historyItems.addAll(textHistory);
        }

        publishResults();
    }

    public final void publishResults() {
        ArrayList<SearchData> list = new ArrayList<>();
        // The header row is added only when there is history. For example, one people row, three
        // text entries and five suggestions yield 1 + 4 + 5 = 10 rows.
        if (!historyItems.isEmpty()) {
            list.add(recentTitle);
        }
        list.addAll(historyItems);
        list.addAll(suggestions);
        if (!paused) {
            results.postValue(list);
        }
    }
}
