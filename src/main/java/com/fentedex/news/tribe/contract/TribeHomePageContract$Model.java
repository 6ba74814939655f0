package com.fentedex.news.tribe.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;

import io.reactivex.Observable;

/**
 * Data source for the tribe home page; both calls return a stream wrapping a BaseResponse.
 */
public interface TribeHomePageContract$Model extends BaseModel {
    Observable<BaseResponse<TribeFameInfo>> getTribeFameInfo(String str);

    Observable<BaseResponse<TribeHomePageData>> getTribeInfo(String str);
}
