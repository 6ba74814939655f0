/*
 * Fetches the details of one live article by its id as a single ListArticle inside a BaseResponse,
 * with the same NewsUtils scheduler composition as the list model.
 */
package com.fentedex.news.lorvazo.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.lorvazo.contract.LorvaZoContract;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class LorvaZoModel implements LorvaZoContract.Model {
    @Override
    public Observable<BaseResponse<ListArticle>> getLiveDetails2(String liveId) {
        return ApiClient.createApi(ApiService.class).getLiveDetails(liveId).compose(NewsUtils::applyIoMainSchedulers);
    }
}
