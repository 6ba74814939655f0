/*
 * Applies the tribe home page response to TribeHomePagePresenter and its view. onSubscribe hands
 * the subscription to the presenter. When bizCode is 10000, onNext keeps the page data on the
 * presenter. If the view is still open, it then reports the tribe through DialogNavigator and
 * fills the header, member count, join state and admin list. Errors, completion and other codes
 * change nothing.
 */
package app.tribe.home;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.tribe.data.TribeHomePageData;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;

import app.identity.NewsUtils;
import app.service.DialogNavigator;
import app.tribe.view.TribeHomeView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TribeHomeInfoObserver implements Observer<BaseResponse<TribeHomePageData>> {

    public final TribeHomePagePresenter presenter;

    public final String tribeId;

    public TribeHomeInfoObserver(TribeHomePagePresenter presenter, String tribeId) {
        this.presenter = presenter;
        this.tribeId = tribeId;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<TribeHomePageData> response) {
        if (response.bizCode == 10000) {
            // Stored before the view check, so the data is kept even when the screen is closing.
            presenter.pageData = response.data;
            TribeHomeView view = presenter.getView();
            if (view != null && !view.isFinishing()) {
                TribeHomePageData pageData = presenter.pageData;
                if (pageData != null) {
                    TribeInfo tribeInfo = pageData.info;
                    // A page without tribe info stops here: nothing is reported or shown, and
                    // hideLoading is not reached.
                    if (tribeInfo == null) {
                        new Error("tribe info is null");
                        return;
                    }
                    // The service lookup may return null; reporting is then skipped but the page
                    // still renders.
                    DialogNavigator dialogNavigator = NewsUtils.getService(DialogNavigator.class);
                    if (dialogNavigator != null) {
                        dialogNavigator.reportEvent(tribeId, tribeInfo.name, tribeInfo.logo);
                    }
                    view.showTribeInfo(tribeInfo);
                    view.showLogo(tribeInfo.logo);
                    view.showBackgroundImage(tribeInfo.background);
                    view.showName(tribeInfo.name);
                    view.showDescription(tribeInfo.description);
                    view.showMemberCount(tribeInfo.members);
                    view.showJoinState(tribeInfo.isJoined);
                    // hideLoading runs last, after the content and admin list are shown.
                    view.showContent();
                    view.showAdminList(presenter.pageData.adminList);
                    view.hideLoading();
                }

            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
