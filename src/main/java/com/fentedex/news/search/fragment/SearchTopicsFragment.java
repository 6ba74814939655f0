/*
 * The topics tab of the search results, built like the people tab: an activity-scoped topics view
 * model, a lazily created adapter, and an observer that patches the follow state and follower
 * counts of matching loaded rows. Unlike the people and tribe tabs, the follow observer here is
 * registered without a lifecycle owner and kept in followObserver. onDestroyView must therefore
 * remove it, which keeps at most one such observer per view. It keeps its own view lookup cache,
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

import app.news.core.search.support.TopicFollowClickListener;
import app.news.core.search.support.TopicItemClickListener;
import kotlin.LazyKt;

import com.fentedex.news.search.adapter.SearchTopicsAdapter;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.fentedex.news.search.viewmodel.SearchTopicsViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class SearchTopicsFragment extends BaseSearchFragment<SearchTopic> {
    /**
     * Created through the activity's ViewModelStore, so the view model and its dataLiveData
     * outlive this fragment's views.
     */
    public final Lazy viewModelLazy;
    /**
     * Built once per fragment instance, so the same adapter is reattached whenever the view is
     * recreated.
     */
    public final Lazy adapterLazy;

    public final SearchTopicsViewModel getTopicsViewModel() {
        return (SearchTopicsViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public AbstractLoadingAdapter<SearchTopic> getAdapter() {
        return (SearchTopicsAdapter) this.adapterLazy.getValue();
    }

    @Override
    public BaseSearchViewModel<SearchTopic> getViewModel() {
        return this.getTopicsViewModel();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered without a lifecycle owner, so onDestroyView removes it; each view adds one.
        getTopicsViewModel().dataLiveData.observeForever(this.followObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object it) {
                SearchTopic topic = (SearchTopic) it;
                PagedList<SearchTopic> pagedList = (PagedList<SearchTopic>)
                        SearchTopicsFragment.this.getTopicsViewModel().pagedList.getValue();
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

                        SearchTopic current = (SearchTopic) item;
                        // Every row with the same id is updated and re-bound with the "follow"
                        // payload, even when its state did not change.
                        if (Intrinsics.areEqual(current.getId(), topic.getId())) {
                            Boolean followed = topic.isFollowed();
                            // A null follow flag on either side counts as not followed.
                            boolean isFollowed = followed != null ? (boolean) followed : false;
                            Boolean previous = current.isFollowed();
                            boolean wasFollowed = previous != null ? (boolean) previous : false;
                            current.setFollowed(isFollowed);
                            Boolean currentFollowed = current.isFollowed();
                            if (currentFollowed == null) {
                                Intrinsics.throwNpe();
                            }

                            // The count moves only on a real change. For example, a topic at 3
                            // followers that was followed drops to 2 on an unfollowed update, and
                            // another unfollowed update leaves it at 2.
                            if (currentFollowed && !wasFollowed) {
                                current.setFollower(current.getFollower() + 1);
                            } else if (!currentFollowed && wasFollowed) {
                                current.setFollower(current.getFollower() - 1);
                            }

                            ((SearchTopicsAdapter) SearchTopicsFragment.this.adapterLazy.getValue()).notifyItemChanged(index, "follow");
                        }
                        index = nextIndex;
                    }
                }

            }
        });
    }

    public void onDestroyView() {
        super.onDestroyView();
        // An observeForever observer stays attached until removed, so dropping it here ends its
        // updates. Without this, each recreated view would add another observer to the
        // activity-scoped view model.
        if (this.followObserver != null) {
            getTopicsViewModel().dataLiveData.removeObserver(this.followObserver);
            this.followObserver = null;
        }
        if (this.viewCache3 != null) {
            this.viewCache3.clear();
        }

    }

    public void clearViewCache() {
        if (this.viewCache3 != null) {
            this.viewCache3.clear();
        }

    }

    /**
     * The lookup cache for this fragment. The overridden findCachedView and clearViewCache both
     * use it, including for the lookups the base class makes.
     */
    public HashMap viewCache3;

    /**
     * The observer added by the current view, or null after onDestroyView or before any view has
     * registered one.
     */
    private Observer followObserver;

    public View findCachedView(int id) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View cachedView = (View) this.viewCache3.get(id);
        if (cachedView == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            this.viewCache3.put(id, cachedView);
        }

        return cachedView;
    }

    public SearchTopicsFragment() {
        // The factory is built on first access and reads the query, so the view model must not be
        // requested before onCreate has set it. If the activity already holds this view model, the
        // existing instance is returned and the factory is not used.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SearchTopicsViewModel.class),
                new ActivityViewStoreProvider(this),
                (Function0) (new Function0() {
                    @NotNull
                    public ViewModelProvider.Factory invoke() {
                        return new SearchTopicsViewModel.Factory(SearchTopicsFragment.this.getQueryString());
                    }
                }));
        this.adapterLazy = LazyKt.lazy((Function0) (new Function0() {
            @NotNull
            public final SearchTopicsAdapter invoke() {
                return new SearchTopicsAdapter(new TopicItemClickListener(SearchTopicsFragment.this), new TopicFollowClickListener(SearchTopicsFragment.this));
            }
        }));
    }
}
