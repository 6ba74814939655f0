/*
 * Handles the league label list for FootballListPresenter. A non-empty result becomes the header
 * item, refills the shared follow-label cache and redraws the list. Failures are ignored.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import app.ads.FollowLabelCache;
import app.feed.item.LabelListData;

public class FootballCacheCallback implements DataCallback<List<FollowLabelData>> {
    public final FootballListPresenter presenter;

    public FootballCacheCallback(FootballListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetData(List<FollowLabelData> data) {
        if (data != null && data.size() > 0) {
            presenter.headerItem = new LabelListData();
            presenter.headerItem.labels = data;
            // The shared cache is replaced rather than merged. A null or empty result keeps the
            // old cache and header.
            FollowLabelCache.followLabels.clear();
            FollowLabelCache.followLabels.addAll(data);
            presenter.notifyDataChange();
            presenter.view.refreshList();
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
