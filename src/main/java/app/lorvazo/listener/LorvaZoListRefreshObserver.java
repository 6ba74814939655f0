/*
 * Handles the response to a full list refresh. Unlike the load-more path, it replaces the
 * presenter's article list instead of appending to it, redraws the whole adapter and reports
 * refresh success to the view. The page token moves to the last item's id when the page is
 * non-empty. Failures go to handleError with the load-more flag set to false, and each Disposable
 * is registered with the presenter.
 */
package app.lorvazo.listener;

import app.context.AppContext;
import app.core.news.ui.state.content.ContentState;
import app.ui.placeholder.RefreshErrorState;
import app.lorvazo.view.LorvaZoListView;
import app.media.PlayerController;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.presenter.LorvaZoListPresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class LorvaZoListRefreshObserver implements Observer {

    public final LorvaZoListPresenter presenter;

    public LorvaZoListRefreshObserver(LorvaZoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        LorvaZoListPresenter.handleError(presenter, e, false);
    }

    @Override
    public void onNext(Object body) {
        BaseResponse<List<ListArticle>> response = (BaseResponse<List<ListArticle>>) body;
        List<ListArticle> articles = response.data;
        if (articles == null) {
            articles = new ArrayList<>();
        }
        if (!articles.isEmpty()) {
            presenter.pageToken = articles.get(articles.size() - 1).id;
        }
        // Clearing before adding means an empty or null response leaves the list empty, which then
        // shows RefreshErrorState below.
        presenter.articles.clear();
        presenter.articles.addAll(articles);
        if (null != presenter.adapter) {
            // The whole list was replaced, so no narrower changed range is known and every item is
            // redrawn.
            presenter.adapter.notifyDataSetChanged();
            // The shared player's playback is released, through start(), only when an adapter exists.
            PlayerController.obtain(AppContext.AppContext).start();
        }
        LorvaZoListView view = presenter.getView();
        if (null != view) {
            if (presenter.articles.isEmpty()) {
                view.showTab(RefreshErrorState.class);
            } else {
                view.showTab(ContentState.class);
                view.showRefreshSuccess();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addDisposable(disposable);
    }
}
