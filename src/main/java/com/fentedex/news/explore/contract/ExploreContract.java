package com.fentedex.news.explore.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.BaseData;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import app.explore.view.ExploreView;
import io.reactivex.Observable;

public interface ExploreContract {

    /**
     * Data source for the explore screen. Each call returns an Observable wrapping the server response.
     */
    interface Model extends BaseModel {

        /**
         * fetchExploreConfigs and fetchCommonConfigs both yield lists of CommonConfigResponse.
         */
        Observable<BaseResponse<List<CommonConfigResponse>>> fetchExploreConfigs();

        Observable<BaseResponse<List<FollowLabelData>>> fetchFollowLabels(String labelsType, String labelId,
                                                                 int v);

        Observable<BaseResponse<List<CommonConfigResponse>>> fetchCommonConfigs();
    }

    /**
     * Presenter contract that the explore adapter reads items from.
     */
    abstract class Presenter extends BasePresenter<Model, ExploreView> {

        /**
         * The result can be null. The adapter and holders accept that.
         */
        public abstract BaseData getItem(int position);
    }
}
