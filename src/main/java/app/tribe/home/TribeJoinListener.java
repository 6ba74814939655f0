/*
 * Keeps the tribe home screen's member count and join state in step with TribeJoinManager results,
 * reading and changing the TribeInfo the presenter holds.
 */
package app.tribe.home;

import androidx.annotation.Nullable;

import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;

import app.tribe.TribeJoinManager;
import app.tribe.view.TribeHomeView;

public class TribeJoinListener implements TribeJoinManager.JoinCallback {

    public final TribeHomePagePresenter presenter;

    public TribeJoinListener(TribeHomePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJoinChanged(boolean isJoined) {
        TribeHomeView view = presenter.getView();
        if (view != null &&  !view.isFinishing()) {
            if (presenter.getTribeInfo() != null) {
                // The count moves by one per callback, e.g. 10 becomes 11 on a join and 9 on a
                // leave; the join state shown is read from the stored info, not from isJoined.
                if (isJoined) {
                    presenter.getTribeInfo().members++;
                } else {
                    presenter.getTribeInfo().members--;
                }
                view.showMemberCount(presenter.getTribeInfo().members);
                view.showJoinState(presenter.getTribeInfo().isJoined);
            }
        }
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        TribeHomeView view = presenter.getView();
        if (view != null && !view.isFinishing()) {
            if (presenter.getTribeInfo() != null) {
                view.showJoinState(presenter.getTribeInfo().isJoined);
            }
        }

    }

}
