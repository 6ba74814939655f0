package com.fentedex.news.football.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;

import java.util.List;

import y.b.o;

/**
 * Data calls behind LeagueContract$Presenter; every result arrives wrapped in BaseResponse.
 */
public interface LeagueContract$Model extends BaseModel {

    o<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String left);

    o<BaseResponse<FollowLabelData>> getFollowDetail(String left,String matchId);

    o<BaseResponse<FollowLabelData>> getAuthorDetail(String left);
}
