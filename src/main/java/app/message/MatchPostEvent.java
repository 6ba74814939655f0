/*
 * Event carrying a post id and a position; the constructor does not set matchPostInfo, so it stays
 * null until assigned.
 */
package app.message;

import com.fentedex.news.data.MatchPostInfoResponse;

import event.BaseEvent;

public class MatchPostEvent extends BaseEvent {

    public String postId;
    public int position;
    public MatchPostInfoResponse matchPostInfo;

    public MatchPostEvent(String postId, int position) {
        this.postId = postId;
        this.position = position;
    }
}
