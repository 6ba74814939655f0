package com.fentedex.news.tribe.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;

import y.b.o;

/**
 * Data source for the tribe home page; both calls return a stream wrapping a BaseResponse.
 */
public interface TribeHomePageContract$Model extends BaseModel {
    o<BaseResponse<TribeFameInfo>> getTribeFameInfo(String str);

    o<BaseResponse<TribeHomePageData>> getTribeInfo(String str);
}
