package com.fentedex.news.football.data;

/**
 * Answer to a match subscribe or unsubscribe request: whether the match is now subscribed.
 */
public class SubscribeResult {
    public boolean subscribe;

    public boolean isSubscribe() {
        return subscribe;
    }
}
