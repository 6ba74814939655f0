/*
 * A zero-argument function that returns the ViewModelStore of the activity hosting a given
 * fragment. View models created through it are therefore scoped to that activity and shared by all
 * of its fragments, and they outlive any single fragment view.
 */
package com.fentedex.news.search.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityViewStoreProvider extends Lambda<ViewModelStore>
        implements Function0<ViewModelStore> {
    public final Fragment fragment;

    @NotNull
    public ViewModelStore invoke() {
        // requireActivity throws if the fragment is not attached, so invoke must only run while
        // the fragment has a host activity.
        ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity,
                "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityViewStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
