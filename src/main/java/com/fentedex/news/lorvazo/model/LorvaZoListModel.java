/*
 * Requests one page of a live article list through an ApiService built by ApiClient, passing the
 * id, page token and both size values unchanged. It applies NewsUtils.applyIoMainSchedulers to the
 * result.
 */
package com.fentedex.news.lorvazo.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.lorvazo.contract.LorvaZoListContract;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class LorvaZoListModel implements LorvaZoListContract.Model {
    @Override
    public Observable<BaseResponse<List<ListArticle>>> getLiveList(String liveId, String pageToken, int pageSize, int pageSizeParam) {
        // createApi is called on every request, because this class keeps no service instance.
        return ApiClient.createApi(ApiService.class).getLiveList(liveId, pageToken, pageSize, pageSizeParam).compose(NewsUtils::applyIoMainSchedulers);
    }
}
