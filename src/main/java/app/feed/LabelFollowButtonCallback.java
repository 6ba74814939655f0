/*
 * Keeps the follow button in a follows-list row in step with a follow request. On success it shows
 * the new state; on error it resets the button to the label's own isFollowed() value.
 */
package app.feed;

import androidx.annotation.Nullable;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowsListAdapter;

import app.follow2.FollowManager;

public class LabelFollowButtonCallback implements FollowManager.FollowCallback {
    public final FollowsListAdapter.FollowViewHolder holder;
    public final FollowLabelData label;

    public LabelFollowButtonCallback(FollowsListAdapter.FollowViewHolder holder, FollowLabelData label) {
        this.holder = holder;
        this.label = label;
    }

    @Override
    public void onFollowChanged(boolean follow) {
        holder.followButton.setFollowed(follow);
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        holder.followButton.setFollowed(label.isFollowed());
    }
}
