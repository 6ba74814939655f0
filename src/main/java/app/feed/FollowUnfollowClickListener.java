/*
 * Handles taps on a follow button in a follows list. Following, or unfollowing on any list other
 * than "Following", toggles at once. Unfollowing on the "Following" list first opens a confirm
 * dialog, and the toggle only runs on confirm.
 */
package app.feed;

import android.text.TextUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowsListAdapter;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;

public class FollowUnfollowClickListener implements FollowButton.FollowListener {
    public final FollowsListAdapter.FollowViewHolder adapterHolder;
    public final FollowLabelData followLabel;
    public FollowUnfollowClickListener(FollowsListAdapter.FollowViewHolder holder, FollowLabelData label) {
        this.adapterHolder = holder;
        this.followLabel = label;
    }

    @Override
    public void onFollowClick(FollowButton followBtn) {
        if (followBtn.followed) {
            // On the "Following" list an unfollow has to be confirmed first.
            if ("Following".equals(adapterHolder.adapter.source)) {
                // The button is set back to the label's current state while the dialog is open, so
                // it does not show the unfollow before confirmation.
                adapterHolder.followButton.setFollowed(followLabel.isFollowed());
                final ReaderSwitchDialog dialog = new ReaderSwitchDialog(adapterHolder.adapter.activity);
                // An empty label name falls back to the masked id for the dialog text.
                String name = TextUtils.isEmpty(followLabel.name) ? AppUtils.maskId(followLabel.id): followLabel.name;
                String msg = adapterHolder.adapter.activity.getString(R.string.you_sure_to_unfollow, name);
                dialog.titleView.setText(msg);
                dialog.confirmView.setText(adapterHolder.adapter.activity.getString(R.string.ok));
                dialog.listener = new ReaderSwitchDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        // The loading state is shown before the toggle request starts, then the
                        // dialog closes.
                        adapterHolder.followButton.showLoading();
                        adapterHolder.toggleFollow(adapterHolder, followLabel);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling restores the button from the label, which the dialog never
                        // changed.
                        adapterHolder.followButton.setFollowed(followLabel.isFollowed());
                        dialog.dismiss();
                    }
                };
                dialog.show();
            } else {
                adapterHolder.toggleFollow(adapterHolder, followLabel);
            }
        } else {
            adapterHolder.toggleFollow(adapterHolder, followLabel);
        }
    }
}
