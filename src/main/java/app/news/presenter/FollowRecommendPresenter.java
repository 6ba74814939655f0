package app.news.presenter;

import com.fentedex.news.adapter.holder.FollowRecommendListData;

import app.feed.FeedView;
import app.feed.FollowListPresenter;

/**
 * A follow feed that also holds a row of follow recommendations (recommendData, shown at its
 * index in newDatas).
 */
public class FollowRecommendPresenter extends FollowListPresenter {
    public FollowRecommendListData recommendData;

    public FollowRecommendPresenter(FeedView view, String channelId) {
        super(view, channelId);
    }
}
