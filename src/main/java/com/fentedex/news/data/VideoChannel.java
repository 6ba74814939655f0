/*
 * Plain holder for a video channel's identifier, display name and category strings; the setters
 * store the given references as they are.
 */
package com.fentedex.news.data;

import java.util.List;

public class VideoChannel {
    public String channel;
    public List<String> categories;
    public String displayName;

    public List<String> getCategories() {
        return categories;
    }

    public String getChannel() {
        return channel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
