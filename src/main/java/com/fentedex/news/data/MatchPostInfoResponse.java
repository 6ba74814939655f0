package com.fentedex.news.data;

/**
 * Answer of the circle post-info call: result 100 means success. Replies pages also carry the
 * comment replied to and the signed-in user's id.
 */
public class MatchPostInfoResponse {
    public int result;
    public String resultDesc;
    public Post post;
    public Comment comment;
    public String currentUserId;
    public String selectType;
    public MatchStatistics matchStatistics;

    public boolean isSuccessful() {
        return result == 100;
    }
}
