package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * Throws for any response whose bizCode is not 10000, turning it into a stream error, so the stream
 * fails before any label is emitted.
 */
public final class BizCodeChecker<T> implements Consumer {
    public static final BizCodeChecker INSTANCE = new BizCodeChecker();

    BizCodeChecker() {
    }

    @Override
    public void accept(Object it) {
        if (((BaseResponse) it).bizCode != 10000) {
            throw new RuntimeException("bizCode err");
        }
    }

}
