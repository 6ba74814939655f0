/*
 * Turns one response into a stream of its items by iterating its data field, one emission per
 * element; data must be an Iterable or the cast fails.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ListDataFlattener<T, R> implements Function {
    public static final ListDataFlattener INSTANCE = new ListDataFlattener();

    @Override
    public Object apply(Object o) {
        BaseResponse listBaseResponse = (BaseResponse) o;
        Intrinsics.checkParameterIsNotNull(listBaseResponse, "listBaseResponse");
        return Observable.fromIterable((Iterable) listBaseResponse.data);
    }

}
