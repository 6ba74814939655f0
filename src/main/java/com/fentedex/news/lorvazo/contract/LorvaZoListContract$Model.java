package com.fentedex.news.lorvazo.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListArticle;

import java.util.List;

import io.reactivex.Observable;

public interface LorvaZoListContract$Model extends BaseModel {
    /**
     * Fetches a page of live items. The token and both sizes are passed on as given.
     */
    Observable<BaseResponse<List<ListArticle>>> getLiveList(String liveId, String pageToken, int pageSize, int pageSizeParam);
}
