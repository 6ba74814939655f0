/*
 * Behaves exactly like FollowLabelCallback. A non-empty label list becomes a new
 * FeaturedTopicsData on the presenter, followed by notifyDataChange and refreshList. Null, empty
 * and failed results keep the presenter's existing featured topics.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.FeaturedTopicsData;

import java.util.List;

public class FollowLabelRetryCallback implements DataCallback<List<FollowLabelData>> {

    private final CommunityPresenter presenter;

    public FollowLabelRetryCallback(CommunityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    @Override
    public void onGetData(List<FollowLabelData> followLabelDatas) {
        if (followLabelDatas != null && followLabelDatas.size() > 0) {
            presenter.featuredTopics = new FeaturedTopicsData();
            presenter.featuredTopics.setFollowLabelData(followLabelDatas);
            presenter.notifyDataChange();
            presenter.view.refreshList();
        }
    }
}
