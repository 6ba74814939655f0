package com.fentedex.news.user.contract;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;

import java.util.List;

import retrofit2.Call;

import app.user.view.UserInfoView;
import io.reactivex.Observable;

public interface UserInfoContract {

    /**
     * Data source for the user info screen: account details by uid and a follow-recommendation stream.
     */
    interface Model extends BaseModel {

        Call<BaseResponse<AccountInfo>> getAccountInfo(String uid);

        Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String type);
    }

    /**
     * Ties the user info model to UserInfoView; UserInfoPresenter supplies the behaviour.
     */
    abstract class Presenter extends BasePresenter<Model, UserInfoView> {
    }
}
