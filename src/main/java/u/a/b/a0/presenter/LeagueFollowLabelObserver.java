/*
 * Consumes the league follow-label reply and fills the league page from it. A bizCode 10000 reply
 * is stored as presenter.followLabel even when no view is attached. With a view, a missing label
 * or name sends the page to RefreshErrorState; otherwise the label is reported and its name,
 * description, links and counters are pushed to the view. Replies with other bizCodes change
 * nothing, and stream errors send the page to WithdrawErrorState.
 */
package u.a.b.a0.presenter;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.presenter.LeaguePresenter;

import app.identity.NewsUtils;
import app.report.ReportBuilder;
import football.view.FollowView;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LeagueFollowLabelObserver implements Observer {
    public final LeaguePresenter presenter;

    public LeagueFollowLabelObserver(LeaguePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        // The untyped Observer receives Object, so the payload is cast here; any other type fails
        // with ClassCastException.
        BaseResponse<FollowLabelData> result = (BaseResponse<FollowLabelData>) o;

        if (result.bizCode == 10000) {
            presenter.followLabel = result.data;
            FollowView view = presenter.getView();
            if (view != null) {
                if (presenter.followLabel == null || presenter.followLabel.name == null) {
                    view.jumpToPage(RefreshErrorState.class);
                } else {
                    // The label is removed from the view before being added again further down,
                    // with the report and the page setup in between.
                    view.removeFollowLabel(presenter.followLabel);

                    // The report records action "03" from the follow page with source type "2",
                    // keyed by label id and follow type.
                    ReportBuilder builder = new ReportBuilder();
                    builder.itemId = presenter.followLabel.id;
                    builder.actionParam = presenter.followLabel.followType;
                    builder.action = "03";
                    builder.refer = "follow_page";
                    builder.sourceType = "2";
                    NewsUtils.reportNewsEvent(builder.build());

                    view.openUrl(presenter.followLabel.name);
                    view.addFollowLabel(presenter.followLabel);
                    view.showError(presenter.followLabel.desc);
                    // Optional fields are applied only when present: originalUrl on its own, and
                    // the follow dialog only when both of its links are non-empty.
                    if (!TextUtils.isEmpty(presenter.followLabel.originalUrl)) {
                        view.setEmptyText(presenter.followLabel.originalUrl);
                    }
                    if (!TextUtils.isEmpty(presenter.followLabel.bannerAdUrl)
                            && !TextUtils.isEmpty(presenter.followLabel.googlePlayUrl)) {
                        view.showFollowDialog(presenter.followLabel.bannerAdUrl, presenter.followLabel.googlePlayUrl);
                    }

                    // Labels with no follow type, or with type "Fake", get no follow button or
                    // count; the refresh simply completes.
                    if (presenter.followLabel.followType == null || presenter.followLabel.followType.equals("Fake")) {
                        view.refreshComplete();
                    } else {
                        view.setFollowEnabled(presenter.followLabel.isFollowed);
                        view.setPageState(presenter.followLabel.count);
                    }

                    // "Tag" and "SpCoverage" labels show progress. With bizType "1" as well, these
                    // labels reach showBackgroundImage twice.
                    if ("Tag".equals(presenter.followLabel.followType)||
                            "SpCoverage".equals(presenter.followLabel.followType)) {
                        view.showProgress();
                    }
                    if(!TextUtils.isEmpty(presenter.followLabel.bizType)&&"1".equals(presenter.followLabel.bizType)){
                        view.showBackgroundImage(presenter.followLabel.backgroundPic);
                    }
                    if("SpCoverage".equals(presenter.followLabel.followType) || "Tag".equals(presenter.followLabel.followType)){
                        view.showBackgroundImage(presenter.followLabel.backgroundPic);
                    }
                    // View count and content count are set last, for every label that has a name.
                    view.setCountdown(presenter.followLabel.viewNum);
                    view.setTabIndex(presenter.followLabel.contentNum);

                }

            }
        }
    }

    @Override
    public void onError(Throwable t) {
        FollowView view = presenter.getView();
        if (view != null) {
            view.jumpToPage(WithdrawErrorState.class);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription is handed to the presenter so it can be disposed of along with the
        // presenter's other work.
        presenter.addDisposable(d);
    }

    @Override
    public void onComplete() {
    }
}
