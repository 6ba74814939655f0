/*
 * Follow-result callback bound to one row's view holder. A change redraws that row with a follow
 * payload, and an error re-applies the button's current followed flag.
 */
package app.news.pager;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;
import com.fentedex.news.widget.FollowButton;

import app.follow2.FollowManager;

public final class FollowTopicStateListener implements FollowManager.FollowCallback {
    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;

    public FollowTopicStateListener(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFollowChanged(boolean isFollow) {
        int position = this.holder.getAdapterPosition();
        // The holder may be unbound or its item removed by the time the result arrives, which
        // gives NO_POSITION, and then nothing is redrawn.
        if (position != RecyclerView.NO_POSITION) {
            // The payload allows a partial rebind of only the follow state.
            holder.adapter.notifyItemChanged(position, "follow");
        }
    }

    @Override
    public void onError(Throwable e) {
        FollowButton followButton = this.holder.followButton;
        followButton.setFollowed(followButton.followed);
    }
}
