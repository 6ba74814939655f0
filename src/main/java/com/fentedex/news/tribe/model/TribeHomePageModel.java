/*
 * Fetches a tribe's home page data and its fame info, both keyed by tribe id, through an
 * ApiService built by ApiClient. Each returned observable is first composed with
 * NewsUtils.applyIoMainSchedulers before it reaches the caller.
 */
package com.fentedex.news.tribe.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.contract.TribeHomePageContract;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class TribeHomePageModel implements TribeHomePageContract.Model {
    @Override // com.fentedex.news.tribe.contract.TribeHomePageContract.Model
    public Observable<BaseResponse<TribeHomePageData>> getTribeInfo(String tribeId) {
        // The API instance is requested from ApiClient on every call; this model keeps no state
        // between calls.
        return ApiClient.createApi(ApiService.class).getTribeInfo(tribeId).compose(NewsUtils::applyIoMainSchedulers);
    }

    @Override // com.fentedex.news.tribe.contract.TribeHomePageContract.Model
    public Observable<BaseResponse<TribeFameInfo>> getTribeFameInfo(String tribeId) {
        return ApiClient.createApi(ApiService.class).getTribeFameInfo(tribeId).compose(NewsUtils::applyIoMainSchedulers);
    }
}
