/*
 * Feeds a loaded headline into FootballListPresenter. A bean with at least one headline is kept
 * and its showStyle set to -11; otherwise the presenter's headline is cleared. Either way the
 * presenter rebuilds its data and the view refreshes, and a failure changes nothing.
 */
package app.feed;

import com.fentedex.news.data.HeadlineBean;

public class HeadlineCallback implements DataCallback {
    public final FootballListPresenter presenter;

    public HeadlineCallback(FootballListPresenter footballListPresenter) {
        presenter = footballListPresenter;
    }

    @Override
    public void onGetData(Object data) {
        HeadlineBean headlineBean = (HeadlineBean) data;
        if (headlineBean.headlines != null && headlineBean.headlines.size() > 0) {
            presenter.headline = headlineBean;
            presenter.headline.showStyle = -11;
            presenter.notifyDataChange();
            presenter.view.refreshList();
        } else {
            presenter.headline = null;
            presenter.notifyDataChange();
            presenter.view.refreshList();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
