/*
 * Shows one football match as a list row: team logos and names, the competition, and a time label
 * that depends on the match status. Tapping the row opens the match detail page, and tapping the
 * competition opens its follow page. bindMatch sends an exposure event the first time each Match
 * object is bound, and a click event on every row tap. For matches that can be subscribed,
 * SubscribeButton2 holds the Match as its tag and calls back into onSubscribed or onUnsubscribed.
 * Those callbacks call the football API and then update the button, the Match and the subscribe
 * event. channel is set only by the three-argument constructor and stays null with the
 * two-argument one.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.SubscribeButton2;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.util.ImageUtil;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.util2.TextFormatter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MatchViewHolder extends RecyclerView.ViewHolder implements SubscribeButton2.SubscribeButton2Listener {


    /**
     * Sent as the refer of every report, and compared in bindMatch to decide whether the
     * competition label can open another page.
     */
    public String fromPage;

    /**
     * The parent's context, used to start activities and, when it is an Activity, to supply the
     * fragment manager for the subscribe button.
     */
    public Context context;

    public String channel;

    public AppCompatImageView homeLogoView;

    public AppCompatImageView awayLogoView;

    public TextView leagueView;

    public SubscribeButton2 followButton;

    public TextView timeView;

    public TextView awayNameView;

    public TextView homeNameView;

    public MatchViewHolder(ViewGroup parent, String from) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself;
        // passing parent still gives the row its layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_matches, parent, false));

        this.fromPage = from;

        context = parent.getContext();

        homeLogoView = itemView.findViewById(R.id.iv_home);

        awayLogoView = itemView.findViewById(R.id.iv_away);

        leagueView = itemView.findViewById(R.id.tv_league);

        followButton = itemView.findViewById(R.id.follow);

        timeView = itemView.findViewById(R.id.tv_time);

        homeNameView = itemView.findViewById(R.id.tv_home);

        awayNameView = itemView.findViewById(R.id.tv_away);

    }

    /**
     * Holders are recycled, so every listener is set again on each bind and captures the current
     * match rather than one from an earlier bind.
     */
    public void bindMatch(Match match) {
        // The flag lives on the Match rather than the holder, so rebinding the same Match after
        // scrolling does not send a second match_exposure event.
        if (!match.isExposure) {
            match.isExposure = true;
            Report.Builder reportBuilder = new Report.Builder();
            reportBuilder.channelId = channel;
            reportBuilder.itemId = match.getMatchId();
            reportBuilder.action = "match_exposure";
            reportBuilder.refer = fromPage;
            reportBuilder.sourceType = "3";
            NewsUtils.reportNewsEvent(reportBuilder.build());
        }
        itemView.setOnClickListener(v -> {
            Report.Builder reportBuilder = new Report.Builder();
            reportBuilder.channelId = channel;
            reportBuilder.itemId = match.getMatchId();
            reportBuilder.action = "match_click";
            reportBuilder.refer = fromPage;
            reportBuilder.sourceType = "3";
            NewsUtils.reportNewsEvent(reportBuilder.build());
            MatchDetailsActivity.start(context, match);
        });
        ImageUtil.loadImage(homeLogoView.getContext(), match.getHomeLogo(), homeLogoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        ImageUtil.loadImage(awayLogoView.getContext(), match.getAwayLogo(), awayLogoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        homeNameView.setText(match.getHomeName());
        awayNameView.setText(match.getAwayName());
        leagueView.setText(match.getCompetitionName());
        leagueView.setOnClickListener(v -> {
            // Inside league_detail or cup_standings the tap does nothing; from any other fromPage,
            // such as feed_match, it opens LeagueFollowLableActivity for the competition's follow
            // id.
            if (!"league_detail".equals(fromPage) && !"cup_standings".equals(fromPage)) {
                LeagueFollowLableActivity.start(context, match.getCompetitionFollowId());
            }
        });

        SubscribeButton2 sb = followButton;
        TextView timeView = this.timeView;
        // Fixture, Uncertain and Postponed make the button a subscribe toggle; Playing and Played
        // show the score; Cancel shows blank scores. Any other status string changes neither the
        // button nor the time view.
        String statusId = match.getMatchStatus();
        if ("Fixture".equals(statusId)) {
            timeView.setText(match.getStartTimestr());
            sb.setSubscribe(match.isSubscribe());
            sb.setTag(match);
            if (context instanceof Activity) {
                // The click listener is attached only when context is an Activity, so with any
                // other context the button gets no subscribe callbacks from this holder.
                sb.setClickListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
            }
        } else if ("Playing".equals(statusId)) {
            timeView.setText(TextFormatter.buildLiveBadge(match.getPlayingShowTime()));
            sb.showMatchInfo(match.getHomeScore(), match.getAwayScore());
        } else if ("Played".equals(statusId)) {
            sb.showMatchInfo(match.getHomeScore(), match.getAwayScore());
            timeView.setText(TextFormatter.buildTagSpan(timeView.getContext().getResources().getString(R.string.end)));
        } else if ("Uncertain".equals(statusId)) {
            sb.setSubscribe(match.isSubscribe());
            sb.setTag(match);
            if (context instanceof Activity) {
                sb.setClickListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
            }
            timeView.setText(TextFormatter.buildTagSpan(timeView.getContext().getResources().getString(R.string.uncertain)));
        } else if ("Postponed".equals(statusId)) {
            sb.setSubscribe(match.isSubscribe());
            sb.setTag(match);
            if (context instanceof Activity) {
                sb.setClickListener(this, ((AppCompatActivity) context).getSupportFragmentManager());
            }
            timeView.setText(TextFormatter.buildTagSpan(timeView.getResources().getString(R.string.postponed)));
        } else if ("Cancel".equals(statusId)) {
            // A cancelled match shows single spaces in place of both scores.
            sb.showMatchInfo(" ", " ");
            timeView.setText(TextFormatter.buildTagSpan(timeView.getResources().getString(R.string.cancelled)));
        }
    }

    @Override
    public void onSubscribed(final SubscribeButton2 sb) {
        final Match match = (Match) sb.getTag();
        if (match == null) {
            return;
        }
        ApiClient.createApi(FootballApiService.class)
                .unsubscribe(match.getMatchId())
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // Only bizCode 10000 counts as success. In that case the button and the
                        // Match both become unsubscribed and the change is broadcast. Any other
                        // code, or an error, puts the button back to subscribed.
                        if (((BaseResponse) response).bizCode == 10000) {
                            sb.setSubscribe(false);
                            match.setSubscribe(false);
                            SubscribeButton2.sendSubscribeEvent(false, match);
                        } else {
                            sb.setSubscribe(true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        sb.setSubscribe(true);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // reset runs as soon as the request is subscribed, before any response
                        // arrives. The Disposable is not kept, so the request is never cancelled
                        // from here.
                        sb.reset();
                    }
                });
    }

    @Override
    public void onUnsubscribed(final SubscribeButton2 sBtn) {
        final Match match = (Match) sBtn.getTag();

        if (match == null) {
            return;
        }
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.channelId = channel;
        reportBuilder.itemId = match.getMatchId();
        reportBuilder.action = "subscribe_match";
        reportBuilder.refer = fromPage;
        reportBuilder.sourceType = "3";
        NewsUtils.reportNewsEvent(reportBuilder.build());
        ApiClient.createApi(FootballApiService.class)
                .subscribe(match.getMatchId())
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // On bizCode 10000 the Match is marked subscribed before the button and
                        // the broadcast. Any other code, or an error, restores the unsubscribed
                        // button.
                        if (((BaseResponse) response).bizCode == 10000) {
                            match.setSubscribe(true);
                            sBtn.setSubscribe(true);
                            SubscribeButton2.sendSubscribeEvent(true, match);
                        } else {
                            sBtn.setSubscribe(false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        sBtn.setSubscribe(false);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        sBtn.reset();
                    }
                });
    }

    /**
     * The only constructor that sets channel, which every report from this holder uses as its
     * channelId.
     */
    public MatchViewHolder(ViewGroup parent, String from, String channelId) {
        this(parent, from);
        this.channel = channelId;
    }
}
