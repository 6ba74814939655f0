package com.fentedex.news.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel list in use, the index of the chosen channel and each channel's last refresh time.
 */
public class ChannelItem {
    private static final List<ChannelData> channelItems = new ArrayList<>();
    private static final Map<String, Long> refreshTimes = new HashMap<>();
    private static int chosenChannel;

    public static synchronized List<ChannelData> getChannelItems() {
        return channelItems;
    }

    public static synchronized void setChannelItems(List<ChannelData> items) {
        if (items == channelItems) {
            return;
        }
        List<ChannelData> copy = new ArrayList<>(items);
        channelItems.clear();
        channelItems.addAll(copy);
    }

    public static synchronized int getChosenChannel() {
        return chosenChannel;
    }

    public static synchronized void setChosenChannel(int index) {
        chosenChannel = index;
    }

    public static synchronized void setTime(String channelId, long time) {
        refreshTimes.put(channelId, time);
    }
}
