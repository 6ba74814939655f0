/*
 * Supplies the two network calls behind the user-info contract. The account lookup returns an
 * unstarted Retrofit Call that the caller must enqueue or execute. The recommendation lookup
 * returns an RxJava Observable that only runs once someone subscribes.
 */
package com.fentedex.news.user.model;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.network.ApiService;
import com.fentedex.news.user.contract.UserInfoContract;

import java.util.List;

import retrofit2.Call;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class UserInfoModel implements UserInfoContract.Model {

    @Override
    public Call<BaseResponse<AccountInfo>> getAccountInfo(String uid) {
        // Builds the API through ApiClient on every call; the uid is passed through unchanged.
        return ApiClient.createApi(ApiService.class).getAccountInfo(uid);
    }

    @Override
    public Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String fromPage) {
        // Fixed arguments 2 and 6 go with the page label, and the stream passes through
        // NewsUtils.applyIoMainSchedulers before the caller subscribes.
        return ApiClient.createApi(com.fentedex.news.network.ApiService.class).recommendFollows(2, 6, fromPage)
                .compose(NewsUtils::applyIoMainSchedulers);
    }
}
