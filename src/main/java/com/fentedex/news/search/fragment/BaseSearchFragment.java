/*
 * Base class for paged search-result fragments: subclasses supply the adapter and view model, and
 * this class wires them to the screen. onCreate reads the query from the arguments. onCreateView
 * inflates the layout and binds a state layout with loading, empty-result, withdraw and
 * network-error states. onActivityCreated then attaches the adapter to the recycler view and
 * observes the view model's paged list and network state. The shared state is the query, the bound
 * state layout and a per-view lookup cache, and the query must be set before getQueryString is
 * called.
 */
package com.fentedex.news.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.id.ResourceIds;
import app.news.core.search.support.NetworkStateObserver;
import app.news.core.search.support.PagedListObserver;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;

import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.viewmodel.BaseSearchViewModel;
import com.transsnet.news.more.ngblog.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSearchFragment<T> extends Fragment {
    /**
     * Set in onCreate. It stays null when the fragment has no arguments, and getQueryString then
     * throws.
     */
    public String queryString;
    /**
     * The state layout bound in onCreateView. It is replaced for each new view and read by the
     * retry listener.
     */
    public AdapterHelper<?> loadService;

    public final String getQueryString() {
        String value = this.queryString;
        if (value != null) {
            return value;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("queryString");
            throw null;
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AbstractLoadingAdapter<T> adapter = this.getAdapter();
        // Goes through findCachedView, which subclasses override, so the lookup uses the
        // subclass's own cache.
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter(adapter);
        BaseSearchViewModel<T> viewModel = this.getViewModel();
        // Both observers use the view lifecycle owner, so they stop with the destroyed view and
        // are added afresh for each new view.
        viewModel.pagedList.observe(this.getViewLifecycleOwner(),
                new PagedListObserver<>(this, adapter));
        viewModel.networkState.observe(this.getViewLifecycleOwner(),
                new NetworkStateObserver<>(this, adapter));
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String key = "QUERY_STRING";
            String value = bundle.getString(key);
            // A missing key yields an empty query rather than null, so getQueryString throws only
            // when there were no arguments at all.
            if (value == null) {
                value = "";
            }
            this.queryString = value;
        }
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.search_people_fragment, container, false);
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        builder.states.add(loadingPlaceholder);
        RefreshErrorState refreshErrorState = new RefreshErrorState(0, R.string.no_data_search, 0);
        builder.states.add(refreshErrorState);
        WithdrawErrorState withdrawErrorState = new WithdrawErrorState();
        builder.states.add(withdrawErrorState);
        NetworkErrorState networkErrorState = new NetworkErrorState();
        builder.states.add(networkErrorState);
        // Loading is the state shown as soon as the layout is bound.
        builder.defaultState = LoadingPlaceholder.class;
        StateLayoutBuilder stateLayoutBuilder = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(stateLayoutBuilder,
                "LoadSir.Builder()\n      \u2026\n                .build()");
        // Reloading shows the loading state again and retries the search.
        CommentItem.ViewClickListener listener = new CommentItem.ViewClickListener() {
            public final void onClick(View it) {
                AdapterHelper helper = BaseSearchFragment.this.loadService;
                if (helper != null) {
                    helper.loadLayout.showCallback(LoadingPlaceholder.class);
                }
                BaseSearchFragment.this.getViewModel().listing.retry.invoke();
            }
        };
        // Read before bind replaces loadService, so it holds the state of the previous view, or
        // null on the first creation.
        Class currentState = this.loadService != null ?
                this.loadService.getCurrentState() : null;
        this.loadService = stateLayoutBuilder.bind(view, listener);
        // Restore the state that was shown before the view was recreated.
        if (currentState != null && CommentItem.class.isAssignableFrom(currentState)) {
            if (this.loadService != null) {
                this.loadService.loadLayout.showCallback(currentState);
            }
        }
        // The state layout, not the inflated view, is returned as the fragment's root view.
        return this.loadService != null ? this.loadService.loadLayout : null;
    }

    public abstract AbstractLoadingAdapter<T> getAdapter();

    public abstract BaseSearchViewModel<T> getViewModel();

    /**
     * Maps view ids to views found in the current view. It is created on the first lookup and
     * cleared when the view is destroyed.
     */
    public HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View view = this.getView();
            // There is no view before onCreateView or after onDestroyView, so null is returned and
            // nothing is cached.
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            // A null result from findViewById is stored too, but a null hit counts as a miss and
            // is looked up again.
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops lookups from returning views of the destroyed hierarchy once a new
        // view exists.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
