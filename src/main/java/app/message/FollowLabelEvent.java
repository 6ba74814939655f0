/*
 * Event carrying a FollowLabelData and a followed flag; the one-argument constructor leaves
 * followed at its default of false.
 */
package app.message;

import com.fentedex.common.data.FollowLabelData;

import event.BaseEvent;

public class FollowLabelEvent extends BaseEvent {

    public FollowLabelData labelData;
    public boolean followed;

    public FollowLabelEvent(FollowLabelData labelData) {
        this.labelData = labelData;
    }

    public FollowLabelEvent(boolean followed, FollowLabelData labelData) {
        this.labelData = labelData;
        this.followed = followed;
    }
}
