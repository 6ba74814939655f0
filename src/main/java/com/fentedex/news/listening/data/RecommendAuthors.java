package com.fentedex.news.listening.data;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

/**
 * Row (type 3) of recommended authors ("you may like").
 */
public class RecommendAuthors extends BaseData {
    public List<FollowLabelData> followLabelDataList;

    @Override
    public int getType() {
        return 3;
    }
}
