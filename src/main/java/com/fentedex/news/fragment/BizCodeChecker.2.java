package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Rejects any response whose bizCode is not 10000 by throwing, so the stream fails before any
 * label is emitted.
 */
public final class BizCodeChecker<T> implements Consumer<BaseResponse<List<FollowLabelData>>> {
    public static final BizCodeChecker INSTANCE = new BizCodeChecker();

    BizCodeChecker() {
    }

    @Override
    public final void accept(BaseResponse<List<FollowLabelData>> baseResponse) {
        if (baseResponse.bizCode != 10000) {
            throw new RuntimeException("bizCode err");
        }
    }
}
