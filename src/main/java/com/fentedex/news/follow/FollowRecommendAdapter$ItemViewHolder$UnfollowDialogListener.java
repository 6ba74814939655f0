package com.fentedex.news.follow;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;

import app.follow2.FollowManager;

/**
 * Confirm and cancel handler for the unfollow dialog, bound to one row, its data and the dialog.
 */
public class FollowRecommendAdapter$ItemViewHolder$UnfollowDialogListener implements ReaderSwitchDialog.ActionListener {

    public final FollowRecommendAdapter.ItemViewHolder itemHolder;
    public final FollowLabelData tag;
    public final ReaderSwitchDialog dialog;

    public FollowRecommendAdapter$ItemViewHolder$UnfollowDialogListener(FollowRecommendAdapter.ItemViewHolder itemHolder,
                                         FollowLabelData mediaInfo, ReaderSwitchDialog unfollowDialog) {
        this.itemHolder = itemHolder;
        this.tag = mediaInfo;
        this.dialog = unfollowDialog;
    }

    @Override
    public void onConfirm() {
        itemHolder.followButton.showLoading();
        // Unfollow also goes through FollowManager.follow with the row's data. The callback sets
        // the button from the result.
        FollowManager.getInstance().follow(tag, new FollowRecommendAdapter$ItemViewHolder$UnfollowDialogListener$FollowResultCallback(this));
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancel only closes the dialog, and the button keeps its state.
        dialog.dismiss();
    }
}
