/*
 * Event wrapping one VoteData object, passed in through the constructor.
 */
package app.message;

import com.fentedex.news.data.VoteData;

import event.BaseEvent;

public class VoteEvent extends BaseEvent {

    public VoteData voteData;

    public VoteEvent(VoteData voteData) {
        this.voteData = voteData;
    }
}
