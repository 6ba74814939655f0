/*
 * Feed item wrapping a list of follow labels. getSize reports 0 when the list is unset, and
 * getType returns the fixed code -22.
 */
package com.fentedex.news.data;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

public class FeaturedTopicsData extends BaseData {
    public List<FollowLabelData> followLabelData;


    public List<FollowLabelData> getFollowLabelData() {
        return followLabelData;
    }

    public void setFollowLabelData(List<FollowLabelData> followLabelData) {
        this.followLabelData = followLabelData;
    }

    public int getSize() {
        return followLabelData != null ? followLabelData.size() : 0;
    }

    @Override
    public int getType() {
        // The constant -22 is this item's type code among BaseData subclasses.
        return -22;
    }

}
