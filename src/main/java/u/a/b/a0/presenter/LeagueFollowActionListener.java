/*
 * Updates a league page after a follow or unfollow request, keeping the presenter's followLabel
 * count and the follow button in step with the result.
 */
package u.a.b.a0.presenter;

import androidx.annotation.Nullable;

import app.identity.NewsUtils;
import app.follow2.FollowManager.FollowCallback;
import com.fentedex.news.football.presenter.LeaguePresenter;
import football.view.FollowView;

public class LeagueFollowActionListener implements FollowCallback {
    public final LeaguePresenter presenter;

    public LeagueFollowActionListener(LeaguePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(@Nullable Throwable t) {
        FollowView view = presenter.getView();
        if (view != null)
            view.setFollowEnabled(presenter.followLabel.isFollowed());
    }

    @Override
    public void onFollowChanged(boolean isFollowed) {
        FollowView view = presenter.getView();
        // The count is adjusted only while a view is attached; a follow turns 10 into 11, an
        // unfollow 10 into 9, and the new value is shown before the button state.
        if (view != null) {

            if (isFollowed) {
                presenter.followLabel.count++;
            } else {
                // Unfollowing a "Tag" label also reports an event keyed by the label id.
                if("Tag".equals(presenter.followLabel.followType)){
                    NewsUtils.reportEvent(presenter.followLabel.id, "2",
                            "unfollow_topic_mainpage", null);
                }
                presenter.followLabel.count--;
            }
            view.setPageState(presenter.followLabel.count);

            view.setFollowEnabled(presenter.followLabel.isFollowed());
        }
    }
}
