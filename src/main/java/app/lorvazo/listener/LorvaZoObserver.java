/*
 * Handles the response for a single article's detail. A response with bizCode 10000 stores its
 * article on the presenter and shows it, while any other code or an error shows a failure state.
 * Once presenter.article has been set, later failures leave the shown article on screen rather
 * than replacing it with an error state.
 */
package app.lorvazo.listener;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lorvazo.presenter.LorvaZoPresenter;

import java.net.ConnectException;

import app.core.news.ui.state.content.ContentState;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.lorvazo.view.LorvaZoDetailView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class LorvaZoObserver implements Observer {

    public final LorvaZoPresenter presenter;

    public LorvaZoObserver(LorvaZoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // An article that is already loaded stays visible, so a failed reload does not switch the
        // screen to an error state.
        if (null != presenter.article) {
            return;
        }
        LorvaZoDetailView view = presenter.getView();
        if (null != view) {
            // A ConnectException maps to NetworkErrorState; every other throwable maps to
            // WithdrawErrorState.
            if (e instanceof ConnectException) {
                view.showTab(NetworkErrorState.class);
            } else {
                view.showTab(WithdrawErrorState.class);
            }
        }
    }

    @Override
    public void onNext(Object body) {
        BaseResponse<ListArticle> response = (BaseResponse<ListArticle>) body;
        if (response.bizCode == 10000) {
            // Null data keeps any earlier article, so a later success with no body still shows the
            // previous one; RefreshErrorState appears only when no article exists at all.
            if (null != response.data) {
                presenter.article = response.data;
            }
            LorvaZoDetailView view = presenter.getView();
            if (null != view) {
                if (null != presenter.article) {
                    view.showArticle(presenter.article);
                    view.showTab(ContentState.class);
                } else {
                    view.showTab(RefreshErrorState.class);
                }
            }
        } else {
            // Any bizCode other than 10000 counts as a failure and, as in onError, changes the
            // view only when no article has been loaded.
            if (null == presenter.article) {
                LorvaZoDetailView view = presenter.getView();
                if (null != view) {
                    view.showTab(WithdrawErrorState.class);
                }
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        presenter.addDisposable(disposable);
    }
}
