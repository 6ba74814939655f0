/*
 * Handles the reply to a home-side vote. A result of 100 passes the win and lose support figures
 * to MatchView.showVote with the flags true and false. Any other result leaves the view untouched,
 * as do stream errors.
 */
package u.a.b.a0.presenter;

import android.text.TextUtils;

import com.fentedex.news.football.data.Vote;
import com.fentedex.news.football.presenter.MatchDetailsPresenter;
import football.view.MatchView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MatchVoteHomeObserver implements Observer {
    public final MatchDetailsPresenter presenter;

    public MatchVoteHomeObserver(MatchDetailsPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // The untyped Observer receives Object, so it is cast to Vote; any other type fails with
        // ClassCastException.
        Vote vote = (Vote)o;

        if (vote.getResult() == 100) {
            MatchView view = presenter.getView();
            if (view != null) {
                // The flag order is the reverse of the away observer, which passes false, true
                // with the same two figures.
                view.showVote(true, false, vote.getData().getWinSupp(),
                        vote.getData().getLoseSupp());
            }
        } else {
            MatchView view = presenter.getView();
            if (view != null) {
                if (!TextUtils.isEmpty(vote.getResultDesc())) {
                }
            }
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
