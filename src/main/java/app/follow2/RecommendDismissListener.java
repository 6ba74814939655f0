/*
 * Listener that closes a FollowRecommendDialog once the recommendation list reports it is empty.
 * Removing individual items has no effect here.
 */
package app.follow2;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.follow.FollowRecommendDialog;

public class RecommendDismissListener implements FollowRecommendListAdapter.OnItemRemovedListener {

    public final FollowRecommendDialog dialog;

    public RecommendDismissListener(FollowRecommendDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs when the adapter reports its list is empty, and dismisses the dialog this listener was
     * built with.
     */
    @Override
    public void onEmpty() {
        dialog.dismiss();
    }

    @Override
    public void onItemRemoved(FollowLabelData followData) {
    }
}
