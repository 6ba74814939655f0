/*
 * Implements the league contract's data calls by creating an ApiService per call and passing each
 * returned Observable through NewsUtils.applyIoMainSchedulers.
 */
package com.fentedex.news.football.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.contract.LeagueContract;
import com.fentedex.news.network.ApiService;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class LeagueModel implements LeagueContract.Model {
    @Override
    public Observable<BaseResponse<FollowLabelData>> getFollowDetail(String followId, String followType) {
        // The "SpCoverage" type uses its own endpoint, which takes only the id; any other type,
        // null included, goes to getFollowDetails with the type passed through.
        if ("SpCoverage".equals(followType)) {
            return ApiClient.createApi(ApiService.class).getSynoLorFollowDetails(followId)
                    .compose(NewsUtils::applyIoMainSchedulers);
        }
        return ApiClient.createApi(ApiService.class).getFollowDetails(followId, followType)
                .compose(NewsUtils::applyIoMainSchedulers);
    }

    @Override
    public Observable<BaseResponse<FollowLabelData>> getAuthorDetail(String authorId) {
        return ApiClient.createApi(ApiService.class).getAuthorDetails(authorId)
                .compose(NewsUtils::applyIoMainSchedulers);
    }

    @Override
    public Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String channelId) {
        // The fixed arguments 2 and 6 are passed as is; only the channel id varies.
        return ApiClient.createApi(ApiService.class).recommendFollows(2, 6, channelId)
                .compose(NewsUtils::applyIoMainSchedulers);
    }

}
