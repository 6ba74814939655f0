package com.fentedex.news.user.contract;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;

import java.util.List;

import retrofit2.Call;

import io.reactivex.Observable;

/**
 * Data source for the user info screen: account details by uid and a follow-recommendation stream.
 */
public interface UserInfoContract$Model extends BaseModel {

    Call<BaseResponse<AccountInfo>> getAccountInfo(String uid);

    Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String type);
}
