/*
 * Handles the response to a request for the next page of articles. It appends the new items to the
 * presenter's shared article list, moves the page token forward, notifies the adapter of only the
 * inserted range, and picks the state the view shows. Errors go to the presenter's handleError
 * with the load-more flag set to true. Each subscription's Disposable is registered with the
 * presenter through addDisposable.
 */
package app.lorvazo.listener;

import app.core.news.ui.state.content.ContentState;
import app.ui.placeholder.RefreshErrorState;
import app.lorvazo.view.LorvaZoListView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.presenter.LorvaZoListPresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class LorvaZoListLoadMoreObserver implements Observer {

    public final LorvaZoListPresenter presenter;

    public LorvaZoListLoadMoreObserver(LorvaZoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        LorvaZoListPresenter.handleError(presenter, e, true);
    }

    @Override
    public void onNext(Object body) {
        BaseResponse<List<ListArticle>> response = (BaseResponse<List<ListArticle>>) body;
        List<ListArticle> articles = response.data;
        // A null data list is treated as an empty page, so the steps below never see null.
        if (articles == null) {
            articles = new ArrayList<>();
        }
        if (!articles.isEmpty()) {
            // The last item's id becomes the cursor for the next request; an empty page leaves the
            // old token in place.
            presenter.pageToken = articles.get(articles.size() - 1).id;
        }
        // oldSize is read before appending so the insertion range starts at the first new item;
        // e.g. 20 existing plus 10 new notifies positions 20 to 29.
        int oldSize = presenter.articles.size();
        presenter.articles.addAll(articles);
        if (articles.size() > 0) {
            if (null != presenter.adapter) {
                presenter.adapter.notifyItemRangeInserted(oldSize, articles.size());
            }
        }
        LorvaZoListView view = presenter.getView();
        if (null != view) {
            // The error state appears only when nothing at all is loaded; a non-empty list with an
            // empty page shows the no-more-data footer instead.
            if (presenter.articles.isEmpty()) {
                view.showTab(RefreshErrorState.class);
            } else if (articles.size() > 0) {
                view.showTab(ContentState.class);
                view.showList();
            } else {
                view.showNoMoreData();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addDisposable(disposable);
    }
}
