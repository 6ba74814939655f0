/*
 * Drives a league follow page: it fetches a follow label through the model, keeps it in
 * followLabel, and pushes its fields into the FollowView. loadFollowDetail and loadFollowInfo hand
 * their results to LeagueFollowLabelObserver and LeagueFollowActionListener, and both of those
 * receive this presenter. loadFollowInfo passes the current followLabel to FollowManager. Unless a
 * load has stored a label first, it passes the initial null. Each Rx subscription is given to
 * addDisposable so that it is tracked by the presenter base.
 */
package com.fentedex.news.football.presenter;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.contract.LeagueContract;

import app.identity.NewsUtils;
import app.report.Report;
import app.follow2.FollowManager;
import u.a.b.a0.presenter.LeagueFollowActionListener;
import u.a.b.a0.presenter.LeagueFollowLabelObserver;
import football.view.FollowView;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class LeaguePresenter extends LeagueContract.Presenter {
    /**
     * Holds the label from the last response with bizCode 10000. It is public and is read again by
     * loadFollowInfo.
     */
    public FollowLabelData followLabel;

    @Override
    public void loadAuthorDetail(String followId) {
        model.getAuthorDetail(followId).subscribe(new Observer<BaseResponse<FollowLabelData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<FollowLabelData> response) {
                // Only bizCode 10000 is handled. Any other code changes nothing in the view and
                // keeps the previously stored label.
                if (response.bizCode == 10000) {
                    // The label is stored before the view check, so it is kept even when no view
                    // is attached.
                    followLabel = response.data;
                    FollowView view = getView();
                    if (view == null) {
                        return;
                    }
                    // A null label, or a label without a name, is treated as a failed refresh
                    // rather than an empty page.
                    if (followLabel == null || followLabel.name == null) {
                        view.jumpToPage(RefreshErrorState.class);
                        return;
                    }
                    FollowLabelData labelData = followLabel;
                    // The label is removed from the view here and added back at the addFollowLabel
                    // call below, after the report and openUrl steps.
                    view.removeFollowLabel(labelData);
                    // Every successful load reports one event with action "03", refer
                    // "follow_page" and source type "2", keyed by the label id and follow type.
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = labelData.id;
                    builder.actionParam = labelData.followType;
                    builder.action = "03";
                    builder.refer = "follow_page";
                    builder.sourceType = "2";
                    NewsUtils.reportNewsEvent(builder.build());
                    view.openUrl(followLabel.name);
                    view.addFollowLabel(labelData);
                    view.showError(followLabel.desc);
                    if (!TextUtils.isEmpty(followLabel.originalUrl)) {
                        view.setEmptyText(followLabel.originalUrl);
                    }
                    if (!TextUtils.isEmpty(followLabel.bannerAdUrl) && !TextUtils.isEmpty(followLabel.googlePlayUrl)) {
                        view.showFollowDialog(labelData.bannerAdUrl, labelData.googlePlayUrl);
                    }
                    // A null or "Fake" follow type only ends the refresh. Otherwise the follow
                    // button state comes from isFollowed and the page state from count.
                    if (labelData.followType == null || labelData.followType.equals("Fake")) {
                        view.refreshComplete();
                    } else {
                        view.setFollowEnabled(labelData.isFollowed);
                        view.setPageState(labelData.count);
                    }

                    // The background picture is shown only when bizType is exactly "1".
                    if (!TextUtils.isEmpty(labelData.bizType) && "1".equals(labelData.bizType)) {
                        view.showBackgroundImage(labelData.backgroundPic);
                    }
                    view.setCountdown(labelData.viewNum);
                    view.setTabIndex(labelData.contentNum);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any stream error, network failures included, switches to WithdrawErrorState,
                // which is a different page from the RefreshErrorState used for missing data.
                FollowView view = getView();
                if (view != null) {
                    view.jumpToPage(WithdrawErrorState.class);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadFollowDetail(String followId) {
        // The second argument is passed as an empty string, and the response goes to
        // LeagueFollowLabelObserver, which is given this presenter.
        model.getFollowDetail(followId, "").subscribe(new LeagueFollowLabelObserver(this));
    }

    @Override
    public void loadFollowInfo() {
        // The follow action acts on whatever label is currently stored.
        FollowManager.getInstance().follow(followLabel, new LeagueFollowActionListener(this));
    }
}
