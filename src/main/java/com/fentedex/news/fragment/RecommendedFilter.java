/*
 * Rx filter step that keeps a label unless the channel id is "recommended" and the captured follow
 * list contains it; for any other channel id, null included, every label passes.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Predicate;

public final class RecommendedFilter<T> implements Predicate<FollowLabelData> {
    public final String $channelId;
    public final List $followList;

    RecommendedFilter(String str, List list) {
        this.$channelId = str;
        this.$followList = list;
    }

    // On the recommended channel, labels already followed are left out.
    @Override
    public final boolean test(FollowLabelData followLabelData) {
        return !"recommended".equals(this.$channelId) || !this.$followList.contains(followLabelData);
    }
}
