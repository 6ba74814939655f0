package com.fentedex.news.lorvazo.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListArticle;

import io.reactivex.Observable;

/**
 * Live detail model. The response wraps a single ListArticle.
 */
public interface LorvaZoContract$Model extends BaseModel {
    Observable<BaseResponse<ListArticle>> getLiveDetails2(String liveId);
}
