package com.fentedex.news.football.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;

import java.util.List;

import football.view.FollowView;
import io.reactivex.Observable;

public interface LeagueContract {

    /**
     * Data calls behind LeagueContract.Presenter; every result arrives wrapped in BaseResponse.
     */
    interface Model extends BaseModel {

        Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String left);

        Observable<BaseResponse<FollowLabelData>> getFollowDetail(String left,String matchId);

        Observable<BaseResponse<FollowLabelData>> getAuthorDetail(String left);
    }

    /**
     * Ties LeagueContract.Model to a FollowView; the behaviour lives in subclasses.
     */
    abstract class Presenter extends BasePresenter<Model, FollowView> {

        public abstract void loadAuthorDetail(String followId);

        public abstract void loadFollowDetail(String followId);

        public abstract void loadFollowInfo();
    }
}
