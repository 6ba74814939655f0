package com.fentedex.news.listening.data;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

/**
 * Row (type 4) of the authors of one listening channel.
 */
public class ChannelAuthors extends BaseData {
    public String channelId;
    public String channelName;
    public List<FollowLabelData> follows;

    @Override
    public int getType() {
        return 4;
    }
}
