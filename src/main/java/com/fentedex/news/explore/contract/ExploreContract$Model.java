package com.fentedex.news.explore.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.CommonConfigResponse;

import java.util.List;

import y.b.o;

/**
 * Data source for the explore screen. Each call returns an o wrapping the server response.
 */
public interface ExploreContract$Model extends BaseModel {

    /**
     * fetchExploreConfigs and fetchCommonConfigs both yield lists of CommonConfigResponse.
     */
    o<BaseResponse<List<CommonConfigResponse>>> fetchExploreConfigs();

    o<BaseResponse<List<FollowLabelData>>> fetchFollowLabels(String labelsType, String labelId,
                                                             int v);

    o<BaseResponse<List<CommonConfigResponse>>> fetchCommonConfigs();
}
