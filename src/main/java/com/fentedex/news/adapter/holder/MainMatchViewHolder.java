/*
 * Binds one football match to a row with team logos, team names, league name, a status-dependent
 * time label and a SubscribeButton2 that either toggles the subscription or shows the score.
 * initView must run before binding, since it sets the context and pageSource that the click
 * handlers and reports read. The exposure report is sent once per Match object through its
 * isExposure flag. For the button callbacks, onSubscribed calls the unsubscribe endpoint and
 * onUnsubscribed calls the subscribe endpoint. Both apply the result only for bizCode 10000 and
 * otherwise put the button back in its earlier state.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.SubscribeButton2;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.MatchData;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import net.jalvovia.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainMatchViewHolder extends BaseViewHolder<MatchData> implements SubscribeButton2.SubscribeButton2Listener {

    public AppCompatImageView homeLogo;
    public TextView titleText;
    public AppCompatImageView awayLogo;
    public TextView leagueNameText;
    public SubscribeButton2 followButton;
    public TextView timeText;
    public TextView homeNameText;
    public TextView awayNameText;
    /**
     * Set to "main_match" in initView; used as the refer of every report and checked before
     * opening the league page.
     */
    public String pageSource;
    /**
     * Taken from the item view and used to start activities and to reach the fragment manager for
     * the follow button.
     */
    public Context context;

    public MainMatchViewHolder(@NonNull FragmentActivity hostActivity, @NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostActivity, hostFragment, itemView);
    }

    @Override
    public void bindExtraViews() {
        MatchData matchData = item;
        final Match match = matchData.match;

        // The flag decides whether this row shows the title header above the match.
        if (matchData.flag) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        // The flag is stored on the Match itself, so binding the same object again sends no second
        // exposure; a new Match instance with the same id would report again.
        if (!match.isExposure) {
            match.isExposure = true;
            Report.Builder build = new Report.Builder();
            build.channelId = null;
            build.itemId = match.getMatchId();
            build.action = "match_exposure";
            build.refer = pageSource;
            build.sourceType = "3";
            NewsUtils.reportNewsEvent(build.build());
        }

        // The listener is replaced on each bind so it captures the match now shown, not one from
        // an earlier bind.
        itemView.setOnClickListener(v -> {
            Report.Builder build = new Report.Builder();
            build.channelId = null;
            build.itemId = match.getMatchId();
            build.action = "match_click";
            build.refer = pageSource;
            build.sourceType = "3";
            NewsUtils.reportNewsEvent(build.build());
            MatchDetailsActivity.start(context, match);
        });

        ImageUtil.loadImage(homeLogo.getContext(), match.getHomeLogo(), homeLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        ImageUtil.loadImage(awayLogo.getContext(), match.getAwayLogo(), awayLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        homeNameText.setText(match.getHomeName());
        awayNameText.setText(match.getAwayName());
        leagueNameText.setText(match.getCompetitionName());
        leagueNameText.setOnClickListener(view -> {
            // The league page opens unless pageSource is "league_detail" or "cup_standings"; with
            // the value set in initView the check passes.
            if (!"league_detail".equals(pageSource)&& !"cup_standings".equals(pageSource)) {
                LeagueFollowLableActivity.start(context, match.getCompetitionFollowId());
            }
        });

        SubscribeButton2 button = followButton;
        TextView time = timeText;
        String status = match.getMatchStatus();
        // Fixture, Uncertain and Postponed make the button a subscribe toggle; Playing and Played
        // show the score; Cancel shows blank scores. Any other status changes neither the time
        // label nor the button, so they keep the values of the row's earlier bind.
        if ("Fixture".equals(status)) {
            time.setText(match.getStartTimestr());
            button.setSubscribe(match.isSubscribe());
            button.setTag(match);
            // The subscribe listener is registered only when the context is an Activity.
            if (context instanceof Activity) {
                button.setClickListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
            }

        } else if ("Playing".equals(status)) {
            time.setText(TextFormatter.buildLiveBadge(match.getPlayingShowTime()));
            button.showMatchInfo(match.getHomeScore(), match.getAwayScore());
        } else if ("Played".equals(status)) {
            button.showMatchInfo(match.getHomeScore(), match.getAwayScore());
            time.setText(TextFormatter.buildTagSpan(time.getContext().getResources().getString(R.string.end)));
        } else if ("Uncertain".equals(status)) {

            button.setSubscribe(match.isSubscribe());
            button.setTag(match);

            if (context instanceof Activity) {
                button.setClickListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
            }

            time.setText(TextFormatter.buildTagSpan(time.getContext().getResources().getString(R.string.uncertain)));
        } else if ("Postponed".equals(status)) {
            button.setSubscribe(match.isSubscribe());
            button.setTag(match);
            if (context instanceof Activity) {
                button.setClickListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
            }
            time.setText(TextFormatter.buildTagSpan(time.getResources().getString(R.string.postponed)));
        } else if ("Cancel".equals(status)) {
            // Single spaces are passed so the score area shows no digits for a cancelled match.
            button.showMatchInfo(" ", " ");
            time.setText(TextFormatter.buildTagSpan(time.getResources().getString(R.string.cancelled)));
        }

    }

    @Override
    public void onSubscribed(SubscribeButton2 button) {
        Match match = (Match) button.getTag();
        if (match == null) {
            return;
        }
        // The request runs through applyIoMainSchedulers, so the callbacks below update the button
        // from the result.
        ApiClient.createApi(FootballApiService.class).unsubscribe(match.getMatchId())
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // reset is called as soon as the request is subscribed, before any result
                        // comes back.
                        button.reset();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Code 10000 clears the subscription on the button and on the Match and
                        // broadcasts the change; any other code or an error puts the button back
                        // to subscribed.
                        if (baseResponse.bizCode == 10000) {
                            button.setSubscribe(false);
                            match.setSubscribe(false);
                            SubscribeButton2.sendSubscribeEvent(false,match);
                        } else {
                            button.setSubscribe(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setSubscribe(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {
        // A payload update only refreshes the follow button from the bound match's subscription
        // flag.
        followButton.setSubscribe(item.match.isSubscribe());
    }

    @Override
    public void onUnsubscribed(SubscribeButton2 button) {
        Match match = (Match) button.getTag();
        if (match == null) {
            return;
        }
        // The subscribe report is sent before the request starts, so it is recorded whatever the
        // outcome.
        Report.Builder build = new Report.Builder();
        build.channelId = null;
        build.itemId = match.getMatchId();
        build.action = "subscribe_match";
        build.refer = pageSource;
        build.sourceType = "3";
        NewsUtils.reportNewsEvent(build.build());
        ApiClient.createApi(FootballApiService.class).subscribe(match.getMatchId())
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        button.reset();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Code 10000 marks the Match and the button subscribed and broadcasts the
                        // change; any other code or an error puts the button back to unsubscribed.
                        if (baseResponse.bizCode == 10000) {
                            match.setSubscribe(true);
                            button.setSubscribe(true);
                            SubscribeButton2.sendSubscribeEvent(true,match);
                        } else {
                            button.setSubscribe(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setSubscribe(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initView(@NonNull View itemView) {
        // These fields must be set before bindExtraViews, whose click handlers and reports read
        // them.
        pageSource = "main_match";
        context = itemView.getContext();
        homeLogo = itemView.findViewById(R.id.iv_home);
        titleText = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        awayLogo = itemView.findViewById(R.id.iv_away);
        leagueNameText = itemView.findViewById(R.id.tv_league);
        followButton = itemView.findViewById(R.id.follow);
        timeText = itemView.findViewById(R.id.tv_time);
        homeNameText = itemView.findViewById(R.id.tv_home);
        awayNameText = itemView.findViewById(R.id.tv_away);
    }
}
