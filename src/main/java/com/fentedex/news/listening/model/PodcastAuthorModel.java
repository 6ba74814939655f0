/*
 * Requests a page of an author's podcast audio through ApiService, passing articleId, lastId,
 * userId and categoryId unchanged, and returns the Observable composed with
 * NewsUtils::applyIoMainSchedulers.
 */
package com.fentedex.news.listening.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.listening.contract.PodcastAuthorContract;
import com.fentedex.news.network.ApiService;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class PodcastAuthorModel implements PodcastAuthorContract.Model {
    @Override
    public Observable<BaseResponse<AuthorAudio>> getPodcastAudioList(String articleId, String lastId, int userId, int categoryId) {
        return ApiClient.createApi(ApiService.class).authorAudios(articleId, lastId, userId, categoryId).compose(NewsUtils::applyIoMainSchedulers);
    }
}
