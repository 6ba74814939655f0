package com.fentedex.news.tribe.data;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

/**
 * A tribe's home page: the tribe itself and its admins.
 */
public class TribeHomePageData {
    public TribeInfo info;
    public List<FollowLabelData> adminList;
}
