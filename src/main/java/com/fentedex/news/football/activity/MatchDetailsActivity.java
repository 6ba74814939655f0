/*
 * Shows one football match: a collapsing header with team logos and names, the competition, a
 * score or subscribe button, a status line and a home/away vote bar, above five tabbed pages
 * (news, comments, timeline, lineup, head-to-head). The screen opens either with a full Match
 * parcelable (start) or only a match id (startById). onCreate reads both extras, wires the views,
 * builds the pages when a Match is present and asks the presenter to load data by id. The
 * MatchView callbacks then fill the header, and onMatchLoaded supplies the Match and the pages
 * when only an id came in. A bus subscription to MatchPostEvent keeps the comment tab label and
 * the vote bar current until onDestroy disposes it, while the vote and subscribe clicks call the
 * football API directly.
 */
package com.fentedex.news.football.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.MatchStatistics;
import com.fentedex.news.data.Post;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.SubscribeResult;
import com.fentedex.news.football.fragment.H2HFragment;
import com.fentedex.news.football.fragment.LinesupFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.fragment.TimelineFragment;
import com.fentedex.news.football.model.MatchDetailsModel;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.presenter.MatchDetailsPresenter;
import com.fentedex.news.football.widget.SubscribeButton;
import com.fentedex.news.football.widget.SubscribeButtonClickListener;
import com.fentedex.news.football.widget.VoteViewGroup;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.lannetro.fragment.CommentsFragment;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.chat.helper.AppHelper;
import net.jalvovia.ApiClient;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.dialog.CustomToast;
import app.util.ImageUtil;
import app.util.RxBus;
import app.message.MatchPostEvent;
import football.view.MatchView;
import u.a.b.a0.presenter.MatchVoteAwayObserver;
import u.a.b.a0.presenter.MatchVoteHomeObserver;
import app.util2.TextFormatter;
import app.identity.NewsUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.offline.select.AppUtils;

/**
 * Acts as its own click, subscribe-button and page-change listener, so onCreate and initFragments
 * pass `this` for all three.
 */
public class MatchDetailsActivity extends BaseActivity<MatchDetailsPresenter, MatchDetailsModel> implements MatchView,
        View.OnClickListener, SubscribeButton.SubscribeButtonListener, ViewPager.OnPageChangeListener {
    /**
     * Bottom comment bar; onPageScrolled moves it sideways so that it sits in place only while the
     * comments page is showing.
     */
    public LinearLayout commentContainer;
    /**
     * Display width in pixels, read in onCreate; one page of horizontal movement for the comment
     * bar.
     */
    public int screenWidth;
    /**
     * Id from the MATCH_ID extra, used only when no MATCH parcelable was passed.
     */
    public String matchId;
    /**
     * Once set by disableVote, every later showVote call clears the vote listeners again, so
     * refreshes from bus events cannot bring voting back.
     */
    public boolean voteDisabled;
    /**
     * Bus subscription for post updates, disposed in onDestroy.
     */
    public Disposable postInfoDisposable;
    public View statusBarHolder;
    public ImageView ivHomeLogo;
    public ImageView ivAwayLogo;
    public TextView tvAwayName;
    public TextView tvHomeName;
    public TextView tvTitle;
    public SubscribeButton subscribeButton;
    public TextView tvStatus;
    public VoteViewGroup voteView;
    public TextView tvVoteAway;
    public TextView tvVoteHome;
    public View statusBar;
    public AppCompatImageView ivBack;
    public AppCompatImageView ivShare;
    public TabLayout tabLayout;
    public RtlViewPager viewPager;
    public MotionLayout motionLayout;
    /**
     * Null when opened through startById until onMatchLoaded sets it; the share, vote and bus
     * handlers read it when they run.
     */
    public Match match;
    /**
     * Kept by showTeamNames for the share text; empty until then, and the share text leaves out
     * its sentence when either name is empty.
     */
    public String homeName;
    public String awayName;
    /**
     * The page at index 1; the write button does nothing while this is null.
     */
    public CommentsFragment commentsFragment;
    public TextView tvWrite;
    /**
     * Page order is relied on elsewhere: index 1 must be the comments page for tabAt(1) in the bus
     * handler and for the comment-bar offset in onPageScrolled.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * onCreate reads the Match back from the "MATCH" extra.
     */
    public static void start(Context context, Match match) {
        Intent intent = new Intent(context, MatchDetailsActivity.class);
        intent.putExtra("MATCH", match);
        context.startActivity(intent);
    }

    @Override
    public void showLanguageErrorDialog() {
        // Builds the CommonDialogFragment arguments by hand; OK only dismisses, and onDismiss,
        // passed as the dismiss listener, finishes the activity, so the screen closes once the
        // dialog goes away.
        String message = getString(R.string.match_language_err);
        String okText = getString(R.string.ok);
        CommonDialogFragment.Builder.OnClickListener onOkClick = new CommonDialogFragment.Builder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        CommonDialogFragment.Builder.OnClickListener onDismiss = new CommonDialogFragment.Builder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                MatchDetailsActivity.this.finish();
            }
        };
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STRING_TITLE", null);
        bundle.putString("STRING_MSG", message);
        bundle.putString("STRING_OK", okText);
        bundle.putParcelable("ONOKCLICKLISTENER", onOkClick);
        bundle.putString("STRING_CANCEL", null);
        bundle.putParcelable("ONCANCELCLICKLISTENER", null);
        // Touching outside the dialog does not cancel it.
        bundle.putBoolean("canceledOnTouchOutside", false);
        bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
        bundle.putParcelable("ONDISMISSLISTENER", onDismiss);
        fragment.setArguments(bundle);
        fragment.show(supportFragmentManager, "change_language");
    }

    @Override
    public void disableVote() {
        // Removing the listeners stops any vote request that is already wired up; the flag makes
        // showVote repeat this on every later call.
        voteDisabled = true;
        tvVoteAway.setOnClickListener(null);
        tvVoteHome.setOnClickListener(null);
    }

    /**
     * Builds the pages once. It does nothing while match is null, and onMatchLoaded calls it again
     * only when match was null before, so onCreate and onMatchLoaded never both add pages.
     */
    public final void initFragments() {
        Match match = this.match;
        if (match != null) {
            String homeFollowId = match.getHomeFollowId();
            String awayFollowId = this.match.getAwayFollowId();
            String matchId = this.match.getMatchId();
            // The news page receives both team follow ids and uses the match id as its follow id.
            Fragment newsFragment = new NewsListFragment();
            Bundle newsArgs = new Bundle();
            newsArgs.putString("HOMEFOLLOW_ID", homeFollowId);
            newsArgs.putString("AWAYFOLLOW_ID", awayFollowId);
            newsArgs.putString("follow_id", matchId);
            newsArgs.putInt("NEWS_LIST_TYPE", 0);
            newsFragment.setArguments(newsArgs);
            this.fragments.add(newsFragment);
            String postId = this.match.getPostId();
            // Kept in commentsFragment so that the write button can open its input.
            CommentsFragment comments = new CommentsFragment();
            Bundle commentsArgs = new Bundle();
            commentsArgs.putString("post_id", postId);
            commentsArgs.putString("TAG", "TAG_FOOTBALL");
            comments.setArguments(commentsArgs);
            commentsFragment = comments;
            this.fragments.add(comments);
            String timelineMatchId = this.match.getMatchId();
            Fragment timelineFragment = new TimelineFragment();
            Bundle timelineArgs = new Bundle();
            timelineArgs.putString("matchId", timelineMatchId);
            timelineFragment.setArguments(timelineArgs);
            this.fragments.add(timelineFragment);
            // The lineup and head-to-head pages both get the whole Match parcelable rather than
            // just the id.
            Fragment lineupFragment = new LinesupFragment();
            Bundle lineupArgs = new Bundle();
            lineupArgs.putParcelable("match", this.match);
            lineupFragment.setArguments(lineupArgs);
            this.fragments.add(lineupFragment);
            Fragment h2hFragment = new H2HFragment();
            Bundle h2hArgs = new Bundle();
            h2hArgs.putParcelable("match", this.match);
            h2hFragment.setArguments(h2hArgs);
            this.fragments.add(h2hFragment);
            // Titles are matched to fragments by index, so the two lists must keep the same order
            // and length.
            ArrayList<String> titles = new ArrayList<>();
            titles.add(getString(R.string.news));
            titles.add(getString(R.string.no_comments));
            titles.add(getString(R.string.timeline));
            titles.add(getString(R.string.linesup));
            titles.add(getString(R.string.htoh));
            LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(), this.fragments, titles);
            viewPager.setAdapter(adapter);
            // A limit of 20 is above the five pages, so ViewPager keeps every page alive and none
            // is rebuilt when tabs change.
            viewPager.setOffscreenPageLimit(20);
            tabLayout.setupWithViewPager(viewPager);
            // Registers onPageScrolled, which moves the comment bar.
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void showTeamLogos(String homeLogo, String awayLogo) {
        // Clicking a logo opens that team's follow page. match is read here, so it must already be
        // set when this is called.
        FollowLabelData homeData = new FollowLabelData();
        homeData.id = match.getHomeFollowId();
        homeData.bizType = "2";
        homeData.followType = "Tag";
        ivHomeLogo.setOnClickListener(view -> AppHelper.openFollowPage(this, homeData));
        FollowLabelData awayData = new FollowLabelData();
        awayData.id = match.getAwayFollowId();
        awayData.bizType = "2";
        awayData.followType = "Tag";
        ivAwayLogo.setOnClickListener(view -> AppHelper.openFollowPage(this, awayData));
        // Loads both logos with no thumbnail URL.
        ImageUtil.loadImageWithThumbnail(this, homeLogo, null, ivHomeLogo);
        ImageUtil.loadImageWithThumbnail(this, awayLogo, null, ivAwayLogo);
    }

    @Override
    public void showTeamNames(String homeName, String awayName) {
        // Uses the same follow-page click targets as showTeamLogos, this time on the team names.
        FollowLabelData homeData = new FollowLabelData();
        homeData.id = match.getHomeFollowId();
        homeData.bizType = "2";
        homeData.followType = "Tag";
        tvHomeName.setOnClickListener(view -> AppHelper.openFollowPage(this, homeData));
        FollowLabelData awayData = new FollowLabelData();
        awayData.id = match.getAwayFollowId();
        awayData.bizType = "2";
        awayData.followType = "Tag";
        tvAwayName.setOnClickListener(view -> AppHelper.openFollowPage(this, awayData));
        tvAwayName.setText(awayName);
        tvHomeName.setText(homeName);
        // Stored for the share text built in onClick.
        this.homeName = homeName;
        this.awayName = awayName;
        // Rebuilds the MotionLayout scene after the names change so that the header transition
        // works from the updated views.
        motionLayout.rebuildScene();
    }

    @Override
    public void showCompetitionName(String name) {
        // match is read when the title is clicked rather than here, so the league page opens with
        // the competition follow id of the current match.
        tvTitle.setOnClickListener(view -> LeagueFollowLableActivity.start(this, match.getCompetitionFollowId()));
        tvTitle.setText(name);
    }

    @Override
    public void onClick(View view) {
        // Vote and write clicks arrive here only while this activity is still their listener;
        // disableVote and showVote may remove or replace it.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    StringBuilder builder = new StringBuilder();
                    // The default sentence needs both names; without them the text starts with a
                    // bare newline and then the link.
                    if (!TextUtils.isEmpty(homeName) && !TextUtils.isEmpty(awayName)) {
                        builder.append(getString(R.string.match_details_share_default, homeName, awayName));
                    }
                    builder.append("\n");
                    builder.append(AppConfig.homeUrl);
                    Match match = this.match;
                    if (match != null) {
                        // Link shape: homeUrl + "football/match/<id>?lang=<lang>&country=<code>"
                        // followed by the encoded morebuzz deep link for the same id, then a
                        // newline.
                        builder.append(new StringBuilder("football/match/").append(match.getMatchId())
                                .append(String.format("?lang=%s&country=%s", CountryManager.getSavedLanguage(), CountryManager.getSavedCountryCode()))
                                .append(AppUtils.encodeShareParams(String.format("morebuzz://%s?id=%s", "football_match_detail",
                                match.getMatchId()))).append("\n").toString());
                    }
                    AppUtils.showShareDialogTag(supportFragmentManager, builder.toString());
                    break;
                }
            case R.id.vote_away:
                {
                    // The vote result goes to the observer, which is given the presenter; the
                    // activity updates nothing itself here.
                    MatchDetailsPresenter presenter = this.mPresenter;
                    String postId = this.match.getPostId();
                    // "0" votes for the away team
                    ApiClient.create(FootballApiService.class).matchVote(postId, "0").compose(NewsUtils::applySchedulers)
                            .subscribe(new MatchVoteAwayObserver(presenter));
                    break;
                }
            case R.id.vote_home:
                {
                    MatchDetailsPresenter presenter = this.mPresenter;
                    String postId = this.match.getPostId();
                    // "3" votes for the home team
                    ApiClient.create(FootballApiService.class).matchVote(postId, "3").compose(NewsUtils::applySchedulers)
                            .subscribe(new MatchVoteHomeObserver(presenter));
                    break;
                }
            // Does nothing until initFragments has created commentsFragment.
            case R.id.write_btn:
                if (commentsFragment != null) {
                    commentsFragment.showCommentInput();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The saved language is applied before the layout is inflated, so its strings and
        // getString calls use that locale.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_match_details);
        // start sets MATCH and startById sets MATCH_ID, so normally only one of these two is
        // non-null.
        this.match = (Match) getIntent().getParcelableExtra("MATCH");
        matchId = getIntent().getStringExtra("MATCH_ID");
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (RtlViewPager) findViewById(R.id.vp_content);
        statusBar = findViewById(R.id.statusbar);
        ivBack = (AppCompatImageView) findViewById(R.id.iv_back);
        ivShare = (AppCompatImageView) findViewById(R.id.iv_share);
        statusBarHolder = findViewById(R.id.statusbar_holder);
        ivHomeLogo = (ImageView) findViewById(R.id.iv_home_logo);
        ivAwayLogo = (ImageView) findViewById(R.id.iv_away_log);
        tvAwayName = (TextView) findViewById(R.id.tv_away_name);
        tvHomeName = (TextView) findViewById(R.id.tv_home_name);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        (this.subscribeButton = (SubscribeButton) findViewById(R.id.tv_score)).setTextColor(-1);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        voteView = (VoteViewGroup) findViewById(R.id.vote_view);
        tvVoteAway = (TextView) findViewById(R.id.vote_away);
        tvVoteHome = (TextView) findViewById(R.id.vote_home);
        motionLayout = (MotionLayout) findViewById(com.google.android.material.R.id.container);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // Opened by id, the tag is set once the match is loaded (onMatchLoaded); until then both
        // subscribe callbacks return early.
        this.subscribeButton.setTag(this.match);
        // The click listener receives this activity as the subscribe-button listener whose
        // callbacks are onSubscribed and onUnsubscribed.
        SubscribeButton subscribeButton = this.subscribeButton;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        subscribeButton.setOnClickListener(new SubscribeButtonClickListener(subscribeButton, this, supportFragmentManager));
        tvVoteAway.setOnClickListener(this);
        tvVoteHome.setOnClickListener(this);
        (tvWrite = (TextView) findViewById(R.id.write_btn)).setOnClickListener(this);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        // leave room for the status bar in the collapsing header
        motionLayout.post(() -> {
            ViewGroup container = this.motionLayout;
            // Runs after layout and adds the status bar height to the current minimum height, for
            // example 56 px + 24 px = 80 px.
            int minimumHeight = container.getMinimumHeight();
            container.setMinimumHeight(AppUtils.getStatusBarHeight(this) + minimumHeight);
        });
        AppUtils.setTranslucentStatusBar(this, 0, statusBar);
        AppUtils.setTranslucentStatusBar(this, 0, statusBarHolder);
        // Builds pages only when a Match parcelable came in; otherwise onMatchLoaded builds them
        // later.
        initFragments();
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Match match = this.match;
        // The id from the Match wins over the MATCH_ID extra.
        if (match != null) {
            mPresenter.initData(match.getMatchId());
        } else {
            mPresenter.initData(matchId);
        }
        // Events are handled on the main thread, and the empty error consumer means an error ends
        // the subscription without any visible effect.
        postInfoDisposable = RxBus.Holder.INSTANCE.toObservable(MatchPostEvent.class).compose(NewsUtils::observeOnMain)
                .subscribe((Consumer<MatchPostEvent>) event -> {
            Match currentMatch = this.match;
            // Only events for this match's post count, and none do while match is null.
            if (currentMatch != null && TextUtils.equals(event.postId, currentMatch.getPostId())) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                MatchPostInfoResponse postInfo = event.matchPostInfo;
                Post post = postInfo.post;
                String defaultCount = "0";
                // A missing post counts as "0"; the tab label changes only when the count is
                // positive, so a zero keeps the current title.
                int commentCount = NewsUtils.parseIntOrDefault(post == null ? "0" : post.commentCount, 0);
                if (commentCount > 0) {
                    tabAt.setText(getString(R.string.football_comments, TextFormatter.formatThousandsInt(commentCount)));
                }
                String selectType = postInfo.selectType;
                // Uses the same codes as the vote requests: "3" means a home vote and "0" an away
                // vote, while any other value means no vote.
                boolean homeVoted = "3".equals(selectType);
                boolean awayVoted = "0".equals(selectType);
                MatchStatistics matchStatistics = postInfo.matchStatistics;
                // Missing statistics count as 0 support; winSupp feeds the home share and loseSupp
                // the away share in showVote.
                int winSupport = Integer.parseInt(matchStatistics == null ? "0" : matchStatistics.winSupp);
                MatchStatistics statistics = postInfo.matchStatistics;
                showVote(homeVoted, awayVoted, winSupport,
                        Integer.parseInt(statistics != null ? statistics.loseSupp : defaultCount));
            }
        }, throwable -> {});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching a destroyed activity.
        RxBus.dispose(postInfoDisposable);
    }

    // Slides the comment bar along with the comments page
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offsets are chosen so the bar sits at x = 0 when the comments page (index 1) fills the
        // screen. In LTR, position 0 gives width (off to the right) and position 2 gives -width;
        // RTL mirrors this.
        if (AppUtils.isRtlLayout(this)) {
            LinearLayout layout = commentContainer;
            int width = screenWidth;
            layout.setTranslationX((position + positionOffset) * width + -width);
        } else {
            LinearLayout layout = commentContainer;
            int width = screenWidth;
            layout.setTranslationX(width - (position + positionOffset) * width);
        }
    }

    @Override
    public void showScore(String homeScore, String awayScore) {
        SubscribeButton button = this.subscribeButton;
        // The score replaces the icon and the spinner.
        button.icon.setVisibility(View.GONE);
        button.text.setVisibility(View.VISIBLE);
        button.progressBar.setVisibility(View.GONE);
        // In RTL the away score is written first: home "2" and away "1" give "2 - 1" in LTR and "1
        // - 2" in RTL.
        String score = AppUtils.isRtlLayout(button.getContext()) ? awayScore + " - " + homeScore : homeScore + " - " + awayScore;
        // When both scores are empty or only spaces, for example "" and " ", the button shows "VS"
        // instead.
        String text = TextUtils.isEmpty((homeScore + awayScore).replace(" ", "")) ? "VS" : score;
        button.text.setText(text);
    }

    /**
     * onCreate reads this id only when there is no MATCH extra, then loads the match by id.
     */
    public static void startById(Context context, String matchId) {
        Intent intent = new Intent(context, MatchDetailsActivity.class);
        intent.putExtra("MATCH_ID", matchId);
        context.startActivity(intent);
    }

    @Override
    public void showVote(boolean homeVoted, boolean awayVoted, int homeSupport, int awaySupport) {
        // After a vote on either side, the button that was not chosen shows a can't-vote toast
        // instead of voting, and the chosen one gets no listener. With no vote, the listeners stay
        // as they were.
        if (homeVoted || awayVoted) {
            View.OnClickListener listener = view -> CustomToast.makeText(this, getString(R.string.can_not_vote), Toast.LENGTH_SHORT).show();
            tvVoteAway.setOnClickListener(!awayVoted ? listener : null);
            tvVoteHome.setOnClickListener(homeVoted ? null : listener);
        }
        // A disabled vote overrides the above and leaves both buttons with no listener.
        if (voteDisabled) {
            tvVoteAway.setOnClickListener(null);
            tvVoteHome.setOnClickListener(null);
        }
        this.voteView.setVisibility(View.VISIBLE);
        VoteViewGroup voteView = this.voteView;
        // The voted side is marked with this icon, at the end of the home text and at the start of
        // the away text.
        Drawable drawable = AppCompatResources.getDrawable(voteView.getContext(), R.drawable.ic_upp);
        if (homeVoted) {
            voteView.homeText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            voteView.homeText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        if (awayVoted) {
            voteView.awayText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            voteView.awayText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        // A zero total skips the percentages, which avoids dividing by zero and leaves the
        // previous text and bar in place.
        if (homeSupport + awaySupport != 0) {
            // home share in percent, rounded half up
            int intValue = new BigDecimal(homeSupport).divide(new BigDecimal(homeSupport * 1.0F + awaySupport), 2, 4)
                    .multiply(new BigDecimal(100)).intValue();
            voteView.homeText.setText(intValue + "%");
            voteView.awayText.setText(100 - intValue + "%");
            voteView.voteBar.setHomeProgress(intValue);
        }
        // The selected state and the "voted" or "vote" label show the user's own choice for each
        // side.
        tvVoteAway.setSelected(awayVoted);
        if (awayVoted) {
            tvVoteAway.setText(R.string.voted);
        } else {
            tvVoteAway.setText(R.string.vote);
        }
        tvVoteHome.setSelected(homeVoted);
        if (homeVoted) {
            tvVoteHome.setText(R.string.voted);
        } else {
            tvVoteHome.setText(R.string.vote);
        }
    }

    @Override
    public void onSubscribed(SubscribeButton button) {
        Match taggedMatch = (Match) button.getTag();
        if (taggedMatch == null) {
            return;
        }
        ApiClient.create(FootballApiService.class).unsubscribe(taggedMatch.getMatchId()).compose(NewsUtils::applySchedulers)
                .subscribe(new Observer() {
            @Override
            public void onError(Throwable throwable) {
                // On failure the button goes back to subscribed.
                button.setSubscribe(true);
            }

            @Override
            public void onNext(Object result) {
                BaseResponse response = (BaseResponse) result;
                // Only bizCode 10000 counts as success; the state then comes from the response's
                // isSubscribe and an unsubscribe event goes out for this match.
                if (response.bizCode == 10000) {
                    boolean subscribe = ((SubscribeResult) response.data).isSubscribe();
                    SubscribeButton.sendSubscribeEvent(false, taggedMatch);
                    button.setSubscribe(subscribe);
                } else {
                    button.setSubscribe(true);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The spinner replaces the icon and text until setSubscribe redraws the button.
                button.icon.setVisibility(View.GONE);
                button.text.setVisibility(View.GONE);
                button.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {}
        });
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        // Posted to the button's queue so that the update runs on the main thread.
        subscribeButton.post(() -> subscribeButton.setSubscribe(subscribed));
    }

    @Override
    public void showStatus(CharSequence status) {
        tvStatus.setText(status);
    }

    @Override
    public void onMatchLoaded(Match match) {
        // Only the first Match is taken; when the screen was started with a parcelable, the loaded
        // match is ignored and the tag and pages keep the one passed in.
        if (this.match == null) {
            this.match = match;
            subscribeButton.setTag(match);
            initFragments();
        }
    }

    @Override
    public void onUnsubscribed(SubscribeButton button) {
        // The opposite of onSubscribed: this sends a subscribe request, and failures go back to
        // not subscribed.
        Match taggedMatch = (Match) button.getTag();
        if (taggedMatch == null) {
            return;
        }
        // Records a subscribe event before the request is sent.
        NewsUtils.reportEvent(null, "3", "football_subscribe_match", null);
        ApiClient.create(FootballApiService.class).subscribe(taggedMatch.getMatchId()).compose(NewsUtils::applySchedulers)
                .subscribe(new Observer() {
            @Override
            public void onError(Throwable throwable) {
                button.setSubscribe(false);
            }

            @Override
            public void onNext(Object result) {
                // On success the button is set to subscribed directly, without reading data from
                // the response.
                if (((BaseResponse) result).bizCode == 10000) {
                    SubscribeButton.sendSubscribeEvent(true, taggedMatch);
                    button.setSubscribe(true);
                } else {
                    button.setSubscribe(false);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                button.icon.setVisibility(View.GONE);
                button.text.setVisibility(View.GONE);
                button.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * The remaining page callbacks need no work; only onPageScrolled is used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {}
}
