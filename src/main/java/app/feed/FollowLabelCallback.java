/*
 * Receives follow labels for the community presenter. A non-empty list replaces
 * presenter.featuredTopics with a new FeaturedTopicsData, then the presenter rebuilds its data and
 * the view redraws. Null or empty results and failures leave the current topics in place.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.FeaturedTopicsData;

import java.util.List;

public class FollowLabelCallback implements DataCallback<List<FollowLabelData>> {

    private final CommunityPresenter presenter;

    public FollowLabelCallback(CommunityPresenter presenter) {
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
