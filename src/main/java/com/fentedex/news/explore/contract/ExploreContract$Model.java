package com.fentedex.news.explore.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data source for the explore screen. Each call returns an o wrapping the server response.
 */
public interface ExploreContract$Model extends BaseModel {

    /**
     * fetchExploreConfigs and fetchCommonConfigs both yield lists of CommonConfigResponse.
     */
    Observable<BaseResponse<List<CommonConfigResponse>>> fetchExploreConfigs();

    Observable<BaseResponse<List<FollowLabelData>>> fetchFollowLabels(String labelsType, String labelId,
                                                             int v);

    Observable<BaseResponse<List<CommonConfigResponse>>> fetchCommonConfigs();
}
