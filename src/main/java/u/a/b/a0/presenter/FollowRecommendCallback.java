/*
 * Receives follow recommendations for FollowRecommendPresenter, merges them into the presenter's
 * recommendData and asks it to redraw.
 */
package u.a.b.a0.presenter;

import com.fentedex.news.adapter.holder.FollowRecommendListData;

import app.feed.DataCallback;
import app.news.presenter.FollowRecommendPresenter;

public class FollowRecommendCallback implements DataCallback {
    public final FollowRecommendPresenter presenter;

    public FollowRecommendCallback(FollowRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetData(Object t) {
        FollowRecommendListData followRecommendListData = (FollowRecommendListData) t;
        // recommendData is created lazily as a "mix" entry for the presenter's channel; later
        // calls replace only its followLabels and keep the rest.
        if(presenter.recommendData == null){
            presenter.recommendData = new FollowRecommendListData("mix", presenter.mChannelId);
        }
        presenter.recommendData.followLabels = followRecommendListData.followLabels;
        presenter.notifyDataChange();

    }

    /**
     * Failures leave the existing data as it is.
     */
    @Override
    public void onFailure(Throwable e){}
}
