/*
 * Mapper that sets isFollowed to true on a label found in the followed list and returns the same
 * object; labels not found keep whatever isFollowed they already had, since nothing here clears
 * it.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.FollowLabelData;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FollowedMapper<T, R> implements Function {
    public final List followed;

    @Override
    public Object apply(Object o) {
        FollowLabelData followLabelData = (FollowLabelData) o;
        Intrinsics.checkParameterIsNotNull(followLabelData, "followLabelData");
        if (followed.contains(followLabelData)) {
            followLabelData.isFollowed = true;
        }

        return followLabelData;
    }

    public FollowedMapper(List followed) {
        this.followed = followed;
    }
}
