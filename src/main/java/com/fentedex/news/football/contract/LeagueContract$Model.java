package com.fentedex.news.football.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data calls behind LeagueContract$Presenter; every result arrives wrapped in BaseResponse.
 */
public interface LeagueContract$Model extends BaseModel {

    Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String left);

    Observable<BaseResponse<FollowLabelData>> getFollowDetail(String left,String matchId);

    Observable<BaseResponse<FollowLabelData>> getAuthorDetail(String left);
}
