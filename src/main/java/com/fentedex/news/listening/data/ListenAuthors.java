package com.fentedex.news.listening.data;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

/**
 * The listening home's authors: those the user follows, recommended ones, and authors grouped by
 * channel.
 */
public class ListenAuthors {
    public List<FollowLabelData> userFollows;
    public List<FollowLabelData> recommendFollows;
    public List<ChannelAuthors> channelFollows;

    /**
     * True when none of the three lists has an entry.
     */
    public boolean isEmpty() {
        return (userFollows == null || userFollows.isEmpty())
                && (recommendFollows == null || recommendFollows.isEmpty())
                && (channelFollows == null || channelFollows.isEmpty());
    }
}
