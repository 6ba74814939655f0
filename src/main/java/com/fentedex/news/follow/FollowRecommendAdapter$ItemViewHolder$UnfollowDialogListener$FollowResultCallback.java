package com.fentedex.news.follow;

import app.follow2.FollowManager;

/**
 * Updates the row's button once the unfollow request completes.
 */
public class FollowRecommendAdapter$ItemViewHolder$UnfollowDialogListener$FollowResultCallback implements FollowManager.FollowCallback {

    public final FollowRecommendAdapter$ItemViewHolder$UnfollowDialogListener unfollowListener;

    public FollowRecommendAdapter$ItemViewHolder$UnfollowDialogListener$FollowResultCallback(
            FollowRecommendAdapter$ItemViewHolder$UnfollowDialogListener unfollowListener) {
        this.unfollowListener = unfollowListener;
    }

    @Override
    public void onError2(Throwable e) {
        // On error the button is restored from the data's current isFollowed() value.
        unfollowListener.itemHolder.followButton.setFollowed(unfollowListener.tag.isFollowed());
    }

    @Override
    public void onFollowChanged(boolean isFollow) {
        // On success the button shows the state reported by FollowManager.
        unfollowListener.itemHolder.followButton.setFollowed(isFollow);
    }
}
