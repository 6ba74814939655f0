/*
 * flatMap step that casts each item to BaseResponse and emits its data elements one by one; data
 * must be an Iterable, or the step fails and the stream errors.
 */
package com.fentedex.news.fragment;

import com.fentedex.common.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseDataFlattener<T, R> implements Function {
    public static final ResponseDataFlattener INSTANCE = new ResponseDataFlattener();

    ResponseDataFlattener() {
    }

    @Override
    public Object apply(Object o) {
        BaseResponse baseResponse = (BaseResponse) o;
        return Observable.fromIterable((Iterable) baseResponse.data);
    }
}
