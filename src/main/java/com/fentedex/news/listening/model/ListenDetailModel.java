/*
 * Fetches data for the listening detail screen. Each method creates an ApiService proxy through
 * ApiClient and requests either the audio detail or the recommended podcasts for the given id. It
 * then returns the Observable composed with NewsUtils::applyIoMainSchedulers, so the presenter
 * only has to subscribe.
 */
package com.fentedex.news.listening.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.contract.ListenDetailContract;
import com.fentedex.news.network.ApiService;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class ListenDetailModel implements ListenDetailContract.Model {
    @Override
    public Observable<BaseResponse<AudioVO>> getAudioDetail(String id) {
        return ApiClient.createApi(ApiService.class).audioDetail(id).compose(NewsUtils::applyIoMainSchedulers);
    }

    @Override
    public Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(String id) {
        return ApiClient.createApi(ApiService.class).recommendPodcasts(id).compose(NewsUtils::applyIoMainSchedulers);
    }
}
