/*
 * The tribe tab of the search results, built on the base search fragment with an activity-scoped
 * tribe view model and a lazily created tribe adapter. It also watches the view model's join
 * updates. On each update it patches the matching loaded rows in place, adjusting member counts
 * and re-binding only those rows. Its observer is tied to the view lifecycle, and it keeps its own
 * view lookup cache, which takes over from the base one.
 */
package com.fentedex.news.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;

import app.news.core.search.support.TribeItemClickListener;
import app.news.core.search.support.TribeJoinClickListener;
import kotlin.LazyKt;

import com.fentedex.news.search.adapter.SearchTribeAdapter;
import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.fentedex.news.search.viewmodel.SearchTribeViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class SearchTribeFragment extends BaseSearchFragment<SearchTribe> {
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

    public final SearchTribeViewModel getTribeViewModel() {
        return (SearchTribeViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public AbstractLoadingAdapter<SearchTribe> getAdapter() {
        return (SearchTribeAdapter) this.adapterLazy.getValue();
    }

    @Override
    public BaseSearchViewModel<SearchTribe> getViewModel() {
        return this.getTribeViewModel();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered with the view's lifecycle owner, so the observer is removed with the view.
        getTribeViewModel().dataLiveData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object it) {
                SearchTribe tribe = (SearchTribe) it;
                PagedList<SearchTribe> pagedList = (PagedList<SearchTribe>)
                        SearchTribeFragment.this.getTribeViewModel().pagedList.getValue();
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

                        SearchTribe current = (SearchTribe) item;
                        // Every row with the same id is updated and re-bound, using the same
                        // "follow" payload as the other tabs even though it carries join state.
                        if (Intrinsics.areEqual(current.getId(), tribe.getId())) {
                            Boolean joined = tribe.isJoined();
                            // A null join flag on either side counts as not joined.
                            boolean isJoined = joined != null ? (boolean) joined : false;
                            Boolean previous = current.isJoined();
                            boolean wasJoined = previous != null ? (boolean) previous : false;
                            current.setJoined(isJoined);
                            Boolean currentJoined = current.isJoined();
                            if (currentJoined == null) {
                                Intrinsics.throwNpe();
                            }

                            // Members change only on a real change. For example, a row at 5
                            // members that was not joined goes to 6 on a joined update, and a
                            // later not-joined update brings it back to 5.
                            if (currentJoined && !wasJoined) {
                                current.setMembers(current.getMembers() + 1);
                            } else if (!currentJoined && wasJoined) {
                                current.setMembers(current.getMembers() - 1);
                            }

                            ((SearchTribeAdapter) SearchTribeFragment.this.adapterLazy.getValue()).notifyItemChanged(index, "follow");
                        }
                        index = nextIndex;
                    }
                }

            }
        });
    }

    /**
     * super.onDestroyView already calls the overriding clearViewCache, which empties viewCache4.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache4 != null) {
            this.viewCache4.clear();
        }

    }

    public void clearViewCache() {
        if (this.viewCache4 != null) {
            this.viewCache4.clear();
        }

    }

    /**
     * The lookup cache for this fragment. The overridden findCachedView and clearViewCache both
     * use it, including for the lookups the base class makes.
     */
    public HashMap viewCache4;

    public View findCachedView(int id) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }

        View cachedView = (View) this.viewCache4.get(id);
        if (cachedView == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            this.viewCache4.put(id, cachedView);
        }

        return cachedView;
    }

    public SearchTribeFragment() {
        // The factory is built on first access and reads the query, so the view model must not be
        // requested before onCreate has set it. If the activity already holds this view model, the
        // existing instance is returned and the factory is not used.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SearchTribeViewModel.class),
                new ActivityViewStoreProvider(this),
                (Function0) (new Function0() {
                    @NotNull
                    public ViewModelProvider.Factory invoke() {
                        return new SearchTribeViewModel.Factory(SearchTribeFragment.this.getQueryString());
                    }
                }));
        this.adapterLazy = LazyKt.lazy((Function0) (new Function0() {
            @NotNull
            public final SearchTribeAdapter invoke() {
                return new SearchTribeAdapter(new TribeItemClickListener(SearchTribeFragment.this), new TribeJoinClickListener(SearchTribeFragment.this));
            }
        }));
    }
}
