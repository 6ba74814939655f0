/*
 * The people tab of the search results, built on the base search fragment with an activity-scoped
 * people view model and a lazily created people adapter. Besides the base observers, it watches
 * the view model's follow updates. On each update it patches the matching loaded rows in place,
 * adjusting follower counts and re-binding only those rows. It keeps its own view lookup cache,
 * which takes over from the base one.
 */
package com.fentedex.news.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;

import app.news.core.search.support.PeopleFollowClickListener;
import app.news.core.search.support.PeopleItemClickListener;
import kotlin.LazyKt;

import com.fentedex.news.search.adapter.SearchPeopleAdapter;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.fentedex.news.search.viewmodel.SearchPeopleViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class SearchPeopleFragment extends BaseSearchFragment<SearchPeople> {
    /**
     * Created through the activity's ViewModelStore, so the view model outlives this fragment's
     * views and is shared with other fragments of the same activity.
     */
    public final Lazy viewModelLazy;
    /**
     * Built once per fragment instance, so the same adapter is reattached whenever the view is
     * recreated.
     */
    public final Lazy adapterLazy;

    public final SearchPeopleViewModel getPeopleViewModel() {
        return (SearchPeopleViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public AbstractLoadingAdapter<SearchPeople> getAdapter() {
        return (SearchPeopleAdapter) this.adapterLazy.getValue();
    }

    @Override
    public BaseSearchViewModel<SearchPeople> getViewModel() {
        return this.getPeopleViewModel();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered with the view lifecycle owner, so the observer is removed with the view.
        this.getPeopleViewModel().dataLiveData.observe(this.getViewLifecycleOwner(), (new Observer() {
            public void onChanged(@Nullable Object it) {
                SearchPeople people = (SearchPeople) it;
                PagedList<SearchPeople> pagedList = (PagedList<SearchPeople>)
                        SearchPeopleFragment.this.getPeopleViewModel().pagedList.getValue();
                // With no loaded list yet there are no rows to patch, and the update is dropped.
                if (pagedList != null) {
                    int index = 0;
                    for (Object item : pagedList) {
                        int nextIndex = index + 1;
                        // Guards the index against wrapping past Integer.MAX_VALUE, throwing
                        // instead of reporting a negative position.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }

                        SearchPeople current = (SearchPeople) item;
                        // Every row with the same id is updated and re-bound with the "follow"
                        // payload, even when its state did not change.
                        if (Intrinsics.areEqual(current.getId(), people.getId())) {
                            Boolean followed = people.isFollowed();
                            // A null follow flag on either side counts as not followed.
                            boolean isFollowed = followed != null ? (boolean) followed : false;
                            Boolean previous = current.isFollowed();
                            boolean wasFollowed = previous != null ? (boolean) previous : false;
                            current.setFollowed(isFollowed);
                            Boolean currentFollowed = current.isFollowed();
                            if (currentFollowed == null) {
                                Intrinsics.throwNpe();
                            }

                            // The count moves only on a real change. For example, a row at 10
                            // followers that was not followed goes to 11 on a followed update, and
                            // a second followed update leaves it at 11.
                            if (currentFollowed && !wasFollowed) {
                                current.setFollower(current.getFollower() + 1);
                            } else if (!currentFollowed && wasFollowed) {
                                current.setFollower(current.getFollower() - 1);
                            }

                            ((SearchPeopleAdapter) SearchPeopleFragment.this.adapterLazy.getValue()).notifyItemChanged(index, "follow");
                        }
                        index = nextIndex;
                    }
                }

            }
        }));
    }

    /**
     * super.onDestroyView already calls the overriding clearViewCache, which empties viewCache2.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache2 != null) {
            this.viewCache2.clear();
        }

    }

    public void clearViewCache() {
        if (this.viewCache2 != null) {
            this.viewCache2.clear();
        }

    }

    /**
     * The lookup cache for this fragment. The overridden findCachedView and clearViewCache both
     * use it, including for the lookups the base class makes.
     */
    public HashMap viewCache2;

    public View findCachedView(int id) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }

        View cachedView = (View) this.viewCache2.get(id);
        if (cachedView == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            this.viewCache2.put(id, cachedView);
        }

        return cachedView;
    }

    public SearchPeopleFragment() {
        // The factory is built on first access and reads the query, so the view model must not be
        // requested before onCreate has set it. If the activity already holds this view model, the
        // factory is not used and the existing instance, with the query it was created with, is
        // returned.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SearchPeopleViewModel.class),
                new ActivityViewStoreProvider(this),
                (Function0) (new Function0() {
                    @NotNull
                    public ViewModelProvider.Factory invoke() {
                        return new SearchPeopleViewModel.Factory(SearchPeopleFragment.this.getQueryString());
                    }
                }));
        this.adapterLazy = LazyKt.lazy((Function0) (new Function0() {
            @NotNull
            public final SearchPeopleAdapter invoke() {
                return new SearchPeopleAdapter(new PeopleItemClickListener(SearchPeopleFragment.this), new PeopleFollowClickListener(SearchPeopleFragment.this));
            }
        }));
    }
}
