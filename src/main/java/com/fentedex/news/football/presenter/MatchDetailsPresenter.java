/*
 * Loads one match by id and renders it on the MatchView. The request is built with
 * ApiClient.createApi and run through NewsUtils.applyIoMainSchedulers, and its subscription is
 * tracked via addDisposable. onNext stops early for a detached view, a non-10000 bizCode, null
 * data, or a language mismatch. Otherwise it shows competition and logos, branches on the match
 * status string to show either a score or the subscribe state plus a status label, and then shows
 * team names. Errors are ignored, so a failed load leaves the view as it was.
 */
package com.fentedex.news.football.presenter;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.football.contract.MatchDetailsContract;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import football.view.MatchView;
import app.util2.TextFormatter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class MatchDetailsPresenter extends MatchDetailsContract.Presenter {
    @Override
    public void initData(String matchId) {
        ApiClient.createApi(FootballApiService.class).matchInfo(matchId).compose(NewsUtils::applyIoMainSchedulers).subscribe(new Observer<BaseResponse<Match>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<Match> matchResponse) {
                Match match = matchResponse.data;
                MatchView view = getView();
                if (view == null) return;
                // A non-success code or empty data leaves the view untouched and does not report
                // an error.
                if (matchResponse.bizCode != 10000 || match == null) {
                    return;
                }

                // A match tagged with a language other than the saved one shows only the dialog
                // and renders nothing else. An empty language skips this check.
                if (!TextUtils.isEmpty(match.getLanguage()) && !TextUtils.equals(match.getLanguage(), CountryManager.getSavedLanguage())) {
                    view.showLanguageErrorDialog();
                    return;
                }
                view.onMatchLoaded(match);
                view.showCompetitionName(match.getCompetitionName());
                view.showTeamLogos(match.getHomeLogo(), match.getAwayLogo());
                // Statuses are compared as exact strings. An unlisted status skips both score and
                // status but still reaches the team names.
                String status = match.getMatchStatus();

                if ("Fixture".equals(status)) {
                    // Fixture, Uncertain and Postponed show the subscribe toggle instead of a
                    // score. Playing and Played show the score.
                    view.setSubscribed(match.isSubscribe());
                    // The start time is converted to a Long and formatted as today or a date by
                    // TextFormatter.
                    view.showStatus(TextFormatter.formatTodayOrDate(Long.valueOf(match.getStartTime()), false));
                } else if ("Playing".equals(status)) {
                    view.showScore(match.getHomeScore(), match.getAwayScore());
                    view.showStatus(AppContext.context.getResources().getString(R.string.live));
                } else if ("Played".equals(status)) {
                    view.showScore(match.getHomeScore(), match.getAwayScore());
                    view.showStatus(AppContext.context.getString(R.string.end));
                    // Only the Played branch disables voting.
                    view.disableVote();
                } else if ("Uncertain".equals(status)) {
                    view.setSubscribed(match.isSubscribe());
                    view.showStatus(AppContext.context.getString(R.string.uncertain));
                } else if ("Postponed".equals(status)) {
                    view.setSubscribed(match.isSubscribe());
                    view.showStatus(AppContext.context.getString(R.string.postponed));
                } else if ("Cancel".equals(status)) {
                    // A cancelled match blanks both scores with single spaces rather than leaving
                    // the previous values.
                    view.showScore(" ", " ");
                    view.showStatus(AppContext.context.getString(R.string.cancelled));
                }

                // Team names are set in every case that passes the checks above, unknown statuses
                // included.
                view.showTeamNames(match.getHomeName(), match.getAwayName());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
