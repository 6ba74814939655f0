/*
 * Marks each label passing through an Rx map step as followed when the captured list contains it,
 * matching by the list's contains and so by FollowLabelData equality; it changes and returns the
 * same object, and a label not in the list keeps its old isFollowed value.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Function;

public final class FollowedMarker<T, R> implements Function<FollowLabelData, FollowLabelData> {
    public final List $followList;

    FollowedMarker(List list) {
        this.$followList = list;
    }

    @Override
    public final FollowLabelData apply(FollowLabelData followLabelData) {
        if (this.$followList.contains(followLabelData)) {
            followLabelData.isFollowed = true;
        }
        return followLabelData;
    }
}
