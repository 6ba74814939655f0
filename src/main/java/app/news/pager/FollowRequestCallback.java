/*
 * Receives the result of a follow request made for one ranking-list row. On success it asks the
 * adapter to redraw that row. On failure it re-applies the follow button's stored state.
 */
package app.news.pager;

import com.fentedex.news.fragment.RankingTopicsAdapter;
import com.fentedex.news.widget.FollowButton;

import app.follow2.FollowManager;

public final class FollowRequestCallback implements FollowManager.FollowCallback {

    public final RankingTopicsAdapter.ViewHolder viewHolder;

    public FollowRequestCallback(RankingTopicsAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onFollowChanged(boolean followed) {
        // The position is read when the result arrives, not when the request began. The "follow"
        // payload lets the adapter do a partial rebind of just the follow state.
        viewHolder.adapter.notifyItemChanged(viewHolder.getAdapterPosition(), "follow");
    }

    @Override
    public void onError(Throwable th) {
        // Restore the button to its previous state
        FollowButton followButton = this.viewHolder.followButton;
        // This passes the button's own followed flag back into setFollowed, so the display matches
        // that flag again.
        followButton.setFollowed(followButton.followed);
    }
}
