package com.fentedex.news.data;

/**
 * The user's message-push switches from the circle backend; result 100 means success. isPush: 0
 * none, 1 all, 2 likes only, 4 replies only.
 */
public class PushResponse {
    public int result;
    public int isPush;

    public boolean isSuccessful() {
        return result == 100;
    }
}
