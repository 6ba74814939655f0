/*
 * Consumes a location lookup for the league page: on bizCode 10000 it sends the location's name to
 * openUrl and its detail to showError, or jumps to RefreshErrorState when the location or its name
 * is missing.
 */
package u.a.b.a0.presenter;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.Location;
import com.fentedex.news.football.presenter.LeaguePresenter;
import football.view.FollowView;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LeagueLocationObserver implements Observer {
    public final LeaguePresenter presenter;

    public LeagueLocationObserver(LeaguePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        BaseResponse<Location> result = (BaseResponse<Location>) o;

        // Only bizCode 10000 is acted on; other codes leave the page as it is.
        if (result.bizCode == 10000) {
            Location location = result.data;

            FollowView view = presenter.getView();

            if (view != null) {
                if (location == null || location.name == null) {
                    view.jumpToPage(RefreshErrorState.class);
                } else {
                    view.openUrl(location.name);
                    view.showError(location.detail);
                }
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // Stream errors, unlike bad bizCodes, move the page to WithdrawErrorState.
        FollowView view = presenter.getView();
        if (view != null) {
            view.jumpToPage(WithdrawErrorState.class);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registered with the presenter so it can dispose of this subscription.
        presenter.addDisposable(d);

    }

    @Override
    public void onComplete() {
    }
}
