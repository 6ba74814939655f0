/*
 * Filter used by FollowTopicsFragment: on the "recommended" channel it drops labels already in the
 * followed list, and on every other channel it keeps every label. Matching uses the list's
 * contains, so it depends on FollowLabelData equality.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.FollowLabelData;

import io.reactivex.functions.Predicate;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FollowLabelFilter<T> implements Predicate {
    public final String channelId;
    public final List followed;

    @Override
    public boolean test(Object o) {
        FollowLabelData followLabelData = (FollowLabelData) o;
        Intrinsics.checkParameterIsNotNull(followLabelData, "followLabelData");
        return !Intrinsics.areEqual("recommended", this.channelId) || !this.followed.contains(followLabelData);
    }

    public FollowLabelFilter(String channelId, List followed) {
        this.channelId = channelId;
        this.followed = followed;
    }
}
