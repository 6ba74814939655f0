/*
 * Turns app deep-link URIs into screen launches: a URI with the custom scheme is dispatched on its
 * host name, required query values are checked, and the matching screen is started. A boolean
 * reports whether the link was handled. Most detail links are started from the current foreground
 * activity when there is one, and otherwise from the application context with a new-task flag.
 * Push-style detail links also decrement the badge count, mark the item's notification as read and
 * send a report event after the screen starts. Links to full web addresses are not handled here
 * and are rejected.
 */
package app.foreground;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fentedex.news.App;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.MessageActivity;
import com.fentedex.news.auth.LoginActivity;
import com.fentedex.news.chat.ChatActivity;
import com.fentedex.news.comment.RepliesActivity;
import com.fentedex.news.explore.FootballActivity;
import com.fentedex.news.explore.ListenActivity;
import com.fentedex.news.explore.NewsActivity;
import com.fentedex.news.explore.VideoActivity;
import com.fentedex.news.explore.LannetroActivity;
import com.fentedex.news.follow.FollowRecommendListActivity;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.follow.homepage.LocationActivity;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.follow.homepage.TeamHomepageActivity;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogAuthorActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.myfollow.MyFollowersActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.newsdetail.share.ShareActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.user.ChangeUserInfoActivity;
import com.fentedex.news.user.UserInfoActivity;
import com.fentedex.news.user.UserInfoEditActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import java.util.Map;

import app.account.AccountHelper;
import app.chat.helper.AppHelper;
import app.config.AppConfig;
import app.country.CountryManager;
import app.identity.NewsUtils;
import app.push.NotificationPermissionHelper;
import app.report.ReportBuilder;
import app.support.StringConcat;

/**
 * Implements UIRouter so the UI bus can hand it URIs. It has no fields, so each call works only
 * from its arguments and from the app-wide helpers it queries.
 */
public class MoreBuzzUriRouter implements UIRouter {

    /**
     * Starts a screen with no extras. The new-task flag is added only when the context is not an
     * Activity, because Android refuses to start an activity from a non-activity context without
     * it. When called with an Activity, the new screen joins that activity's task.
     */
    public final void openActivity(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);

        //not starting form activity context, need flag
        if (!(context instanceof Activity)) {

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }

        context.startActivity(intent);
    }

    /**
     * String entry point: a null or empty string is rejected with false before parsing, so the Uri
     * overload never receives an empty link from here. Any other string is parsed and handled by
     * the Uri overload, which gives the result.
     */
    @Override
    public boolean openUri(String uri, Bundle extras) {

        if (!TextUtils.isEmpty(uri)) {

            return openUri(Uri.parse(uri), extras);

        } else {

            return false;
        }
    }

    /**
     * Null-safe scheme check that callers can run before routing. It accepts only the custom
     * scheme, so http and https links fail it just as they fail openUri.
     */
    @Override
    public boolean verifyUri(Uri uri) {
        return uri != null && "morebuzz".equals(uri.getScheme());
    }

    /**
     * Main dispatcher. It returns true when the host matched and its branch finished, including
     * test-monkey runs that skip the launch. It returns false for web links, foreign schemes, a
     * missing host, an unknown host or missing required query values. Unlike verifyUri it reads
     * the scheme without a null check, so it expects a real Uri.
     */
    @Override
    public boolean openUri(Uri uri, Bundle extras) {

        String scheme = uri.getScheme();

        // Web links are turned away here so that a different router can take them. The open_url
        // branch below depends on that, because it forwards such links to the bus.
        if ("http".equals(scheme) || "https".equals(scheme)) {

            return false;
        }

        // The application-wide context is the fallback launcher for every branch. Fallback
        // launches made with it add FLAG_ACTIVITY_NEW_TASK themselves or go through helpers that
        // take a Context.
        Context context = App.getContext();
        if (! "morebuzz".equals(uri.getScheme())) {

            return false;
        }



        // For a link whose host is football, the host is "football" and the switch opens the
        // football screen. A link with no authority part gives a null host, which is rejected
        // below.
        String host = uri.getHost();

        String id;

        // Read once, before any branch runs. When an activity is in the foreground, the branches
        // start screens from it so the new screen stacks on the user's current task with no extra
        // flags. When it is null, they fall back to the context with a new-task flag.
        Activity foregroundActive = ForegroundDetector.requireInstance().getCurrentActivity();

        // The bus router is fetched up front for the feedback and trending branches. It may be
        // null, and those branches then return false.
        UIRouter uiRouter = NewsUtils.getService(UIBusService.class);

        // Only user_info forwards this referrer. A missing extras bundle or key leaves it null.
        String refer = null;
        if (extras != null) {
            refer = extras.getString("refer", null);
        }

        // Checked before the switch because switching on a null String would throw.
        if (host == null) {
            return false;
        }

        switch (host) {

            case "news":

                openActivity(context, NewsActivity.class);

                break;
            case "lannetro":

                openActivity(context, LannetroActivity.class);

                break;
            case "football":

                openActivity(context, FootballActivity.class);

                break;

            // Match detail and the other push-style detail hosts return true under the test
            // monkey. The link counts as handled without opening anything, so automated runs do
            // not jump into deep screens.
            case "football_match_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                // The detail branches read their values from the map built by
                // AppHelper.parseQueryParams. A missing or empty id ends the branch with false
                // before any screen starts or any badge changes.
                Map<String, String> matchDetailMap = AppHelper.parseQueryParams(uri);

                id = matchDetailMap.get("id");

                if (TextUtils.isEmpty(id)) {

                    //uri format not correct
                    return false;
                }

                // The foreground path uses the screen's own starter. The fallback builds the same
                // request by hand with the MATCH_ID extra and the new-task flag.
                if (foregroundActive != null) {

                    MatchDetailsActivity.startById(foregroundActive, id);

                } else {

                    Intent intent = new Intent(context, MatchDetailsActivity.class);
                    intent.putExtra("MATCH_ID", id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // Runs after either launch path: it lowers the badge count and marks the
                // notification for this id as read. A link rejected for a missing id leaves both
                // untouched.
                AppHelper.decrementBadgeCount(false);
                NotificationPermissionHelper.markAsRead(id);

                break;

            // Topic and podcast detail launch through their screens' static helpers with the
            // context only. They do no foreground check, badge or read-mark work.
            case "news_topic_detail":

                Map<String, String> newsTopicParam = AppHelper.parseQueryParams(uri);

                id = newsTopicParam.get("id");

                if (TextUtils.isEmpty(id)) {

                    //uri format not correct
                    return false;
                }

                NewsTopicHomepageActivity.launch(context,id);

                break;


            case "video":

                openActivity(context, VideoActivity.class);

                break;
            case "podcast":

                openActivity(context, ListenActivity.class);

                break;

            case "podcast_detail":

                Map<String, String> parameters = AppHelper.parseQueryParams(uri);
                id = parameters.get("id");
                if (TextUtils.isEmpty(id)) {
                    //uri format not correct
                    return false;
                }

                PodcastDetailActivity.launchNewTask(context, id);
                break;
            // Same pattern as match detail, but the id travels as the VIDEO_ID extra. A report
            // event is also sent, tagged with the literal label refer_push_lannetro.
            case "news_lannetro_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                Map<String, String> lannetroParam = AppHelper.parseQueryParams(uri);

                id = lannetroParam.get("id");

                if (TextUtils.isEmpty(id)) {

                    //uri format not correct
                    return false;
                }


                if (foregroundActive != null) {

                    Intent intent = new Intent(foregroundActive, LannetroDetailsActivity.class);
                    intent.putExtra("VIDEO_ID", id);

                    foregroundActive.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, LannetroDetailsActivity.class);
                    intent.putExtra("VIDEO_ID", id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                //report
                AppHelper.decrementBadgeCount(false);
                NotificationPermissionHelper.markAsRead(id);
                NewsUtils.reportEvent(null, "1", "button_click", "refer_push_lannetro");

                break;
            // Article detail has two routes. A non-empty specialCoverageId opens the coverage
            // screen at this article, while otherwise the article detail screen opens with flags
            // taken from the query.
            case "news_article_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                Map<String, String> newsParam = AppHelper.parseQueryParams(uri);

                id = newsParam.get("id");
                // Only the exact string "true" sets these flags; "TRUE", "1" or a missing value
                // all give false.
                boolean isLocal = TextUtils.equals(newsParam.get("isLocal"), "true");
                boolean isPush = TextUtils.equals(newsParam.get("isPush"), "true");
                String specialCoverageId = newsParam.get("specialCoverageId");
                if (TextUtils.isEmpty(id)) {
                    //uri format not correct
                    return false;
                }
                // Ends the branch after its own badge, read-mark and report calls, so the plain
                // article screen is not opened as well.
                if (!TextUtils.isEmpty(specialCoverageId)) {
                    // 由专题push直接进入新闻详情的流程。
                    openSynoLor(context, specialCoverageId, id);
                    AppHelper.decrementBadgeCount(false);
                    NotificationPermissionHelper.markAsRead(id);
                    NewsUtils.reportEvent(null, "0", "button_click", "refer_push_news");
                    break;
                }
                // Starts empty, but getString returns null when extras lack the key.
                // TextUtils.isEmpty below treats both the same.
                String playListName = "";
                if (extras != null) {
                    playListName = extras.getString("play_list_name");
                }
                if (foregroundActive != null) {

                    Intent intent = new Intent(foregroundActive, NewsDetailActivity.class);
                    intent.putExtra("key_news_id", id);
                    intent.putExtra("is_local", isLocal);
                    intent.putExtra("play_list_name", playListName);
                    // From the foreground, the message flag is set only when there is no playlist
                    // name and isPush is true. With isPush true and play_list_name "daily" it is
                    // false here. The fallback path below passes isPush unchanged, so the same
                    // link sets it to true there.
                    intent.putExtra("start_push_from_message", TextUtils.isEmpty(playListName) && isPush ? true : false);
                    foregroundActive.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_news_id", id);
                    intent.putExtra("is_local", isLocal);
                    intent.putExtra("start_push_from_message", isPush);
                    intent.putExtra("play_list_name", playListName);
                    context.startActivity(intent);
                }

                //report
                AppHelper.decrementBadgeCount(false);
                NotificationPermissionHelper.markAsRead(id);
                NewsUtils.reportEvent(null, "0", "button_click", "refer_push_news");

                break;
            // Listening detail reuses the article detail screen with the same coverage shortcut.
            // It reports under refer_push_listening and reads no isLocal, isPush or playlist
            // values.
            case "news_listening_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                Map<String, String> listeningParam = AppHelper.parseQueryParams(uri);

                id = listeningParam.get("id");
                specialCoverageId = listeningParam.get("specialCoverageId");
                if (TextUtils.isEmpty(id)) {
                    //uri format not correct
                    return false;
                }
                if (!TextUtils.isEmpty(specialCoverageId)) {
                    openSynoLor(context, specialCoverageId, id);
                    AppHelper.decrementBadgeCount(false);
                    NotificationPermissionHelper.markAsRead(id);
                    NewsUtils.reportEvent(null, "0", "button_click", "refer_push_listening");
                    break;
                }
                // The foreground launch always marks the screen as opened from a message. The
                // fallback launch sets only the news id, so that screen gets no value for that
                // extra.
                if (foregroundActive != null) {

                    Intent intent = new Intent(foregroundActive, NewsDetailActivity.class);
                    intent.putExtra("key_news_id", id);
                    intent.putExtra("start_push_from_message", true);
                    foregroundActive.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_news_id", id);
                    context.startActivity(intent);
                }

                //report
                AppHelper.decrementBadgeCount(false);
                NotificationPermissionHelper.markAsRead(id);
                NewsUtils.reportEvent(null, "0", "button_click", "refer_push_listening");

                break;
            // Both video hosts share one path. The host is used only to pick the report label, so
            // news_youtube_detail reports refer_push_youtube and news_video_detail reports
            // refer_push_video.
            case "news_youtube_detail":
            case "news_video_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                Map<String, String> videoParam = AppHelper.parseQueryParams(uri);

                id = videoParam.get("id");
                specialCoverageId = videoParam.get("specialCoverageId");
                if (TextUtils.isEmpty(id)) {
                    //uri format not correct
                    return false;
                }
                if (!TextUtils.isEmpty(specialCoverageId)) {
                    // 由专题push直接进入视频详情页的流程。
                    openSynoLor(context, specialCoverageId, id);
                    AppHelper.decrementBadgeCount(false);
                    NotificationPermissionHelper.markAsRead(id);
                    NewsUtils.reportEvent(null, "1", "button_click",
                            host.equals("news_youtube_detail") ? "refer_push_youtube" : "refer_push_video");
                    break;
                }

                // The video screen helper receives the foreground activity when present and the
                // context otherwise. Any task flags for the fallback case are left to that helper.
                RelatedVideoActivity.start(foregroundActive != null ? foregroundActive : context, id, null);

                //report
                AppHelper.decrementBadgeCount(false);
                NotificationPermissionHelper.markAsRead(id);
                NewsUtils.reportEvent(null, "1", "button_click",
                        host.equals("news_youtube_detail") ? "refer_push_youtube" : "refer_push_video");

                break;

            // Microblog, author and user pages all require a non-empty id query value and are
            // launched through their screens' static helpers with the context. None of them
            // touches badges or notifications.
            case "micro_blog_detail":

                Map<String, String> option = AppHelper.parseQueryParams(uri);
                id = option.get("id");

                if (TextUtils.isEmpty(id)) {

                    //uri format not correct
                    return false;
                }

                MicroBlogDetailActivity.launch(context, null, id, false);

                break;

            case "micro_blog_author":

                Map<String, String> optionMap = AppHelper.parseQueryParams(uri);
                String authorId = optionMap.get("id");

                if (TextUtils.isEmpty(authorId)) {

                    //uri format not correct
                    return false;
                }

                MicroBlogAuthorActivity.launch(context, authorId);
                break;

            case "user_info":

                Map<String, String> userIdMap = AppHelper.parseQueryParams(uri);
                String userId = userIdMap.get("id");

                if (TextUtils.isEmpty(userId)) {

                    //uri format not correct
                    return false;
                }

                // The referrer read from extras before the switch is passed through here, and it
                // may be null.
                UserInfoActivity.start(context, userId, refer);
                break;
            // Needs no query values. It opens the message screen with the language_not_match extra
            // set to true, and the usual foreground or new-task fallback applies.
            case "language_not_match":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                if (foregroundActive != null) {

                    Intent intent = new Intent(foregroundActive, MessageActivity.class);

                    intent.putExtra("language_not_match", true);

                    foregroundActive.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, MessageActivity.class);

                    intent.putExtra("language_not_match", true);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);


                }



                break;

            // Both postId and commentId must be non-empty; if either is missing the link is
            // rejected. Both launch paths put the post id under key_post_id and the comment id
            // under key_comment_id.
            case "replies_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }


                Map<String, String> repliesParam = AppHelper.parseQueryParams(uri);

                String postId = repliesParam.get("postId");
                String commentId = repliesParam.get("commentId");

                if (!TextUtils.isEmpty(postId) && !TextUtils.isEmpty(commentId)) {

                    if (foregroundActive != null) {

                        Intent intent = new Intent(foregroundActive, RepliesActivity.class);
                        intent.putExtra("key_post_id", postId);
                        intent.putExtra("key_comment_id", commentId);

                        foregroundActive.startActivity(intent);

                    } else {

                        Intent intent = StringConcat.createIntentWithExtra(context, RepliesActivity.class, "key_post_id", postId);
                        intent.putExtra("key_comment_id", commentId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    // This branch calls decrementBadgeCount with true, where every other push
                    // branch passes false. It also has no notification id, so nothing is marked as
                    // read.
                    AppHelper.decrementBadgeCount(true);

                } else {

                    //uri format not correct
                    return false;
                }


                break;


            // Opens the coverage screen itself: openSynoLor gets the id as followId and a null
            // article id, so no article inside it is targeted.
            case "news_coverage_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                Map<String, String> paramsCoverage = AppHelper.parseQueryParams(uri);

                id = paramsCoverage.get("id");
                if (TextUtils.isEmpty(id)) {

                    //uri format not correct
                    return false;
                }

                openSynoLor(context, id, null);
                //report
                AppHelper.decrementBadgeCount(false);
                NotificationPermissionHelper.markAsRead(id);

                break;

            // The report below is sent only when launching from the foreground activity, so
            // background launches of a live link create no event. The badge and read-mark calls
            // run on both paths.
            case "news_live_detail":

                if (ActivityManager.isUserAMonkey()) {

                    //it is monkey, do not start activity
                    return true;
                }

                Map<String, String> detailMap = AppHelper.parseQueryParams(uri);
                id = detailMap.get("id");

                if (TextUtils.isEmpty(id)) {

                    //uri format not correct
                    return false;
                }

                if (foregroundActive != null) {

                    LorvaZoActivity.start(foregroundActive, id);

                    // The builder fields are set before build(), which hands the finished event to
                    // NewsUtils.reportNewsEvent. The push refer marks the event's origin.
                    ReportBuilder reportBuilder = new ReportBuilder();
                    reportBuilder.itemId = id;
                    reportBuilder.sourceType = "9";
                    reportBuilder.action = "10";
                    reportBuilder.refer = "push";
                    NewsUtils.reportNewsEvent(reportBuilder.build());

                } else {


                    Intent intent = new Intent(context, LorvaZoActivity.class);
                    intent.putExtra("live_id", id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                }

                //report
                AppHelper.decrementBadgeCount(false);
                NotificationPermissionHelper.markAsRead(id);

                break;

            // Account screens: bio editing needs loaded account info and returns false without it.
            // The followers screen is opened with whatever userId AccountHelper holds.
            case "user_info_edit":
                openActivity(context, UserInfoEditActivity.class);
                break;

            // Only this check guards the bio read below, so the bio passed in is always from a
            // non-null accountInfo.
            case "user_bio_edit":
                if(AccountHelper.getInstance().accountInfo != null){
                    // 2 selects the bio field for editing
                    ChangeUserInfoActivity.start(context,
                            2,
                            AccountHelper.getInstance().accountInfo.bio);
                } else {
                    return false;
                }
                break;

            case "followers":
                MyFollowersActivity.start(context, AccountHelper.getInstance().userId);
                break;

            case "podcast_author":

                Map<String, String> podcastAuthorParamMap = AppHelper.parseQueryParams(uri);
                String podcastAuthorId = podcastAuthorParamMap.get("id");

                if (TextUtils.isEmpty(podcastAuthorId)) {
                    //uri format not correct
                    return false;
                }
                PodcastAuthorActivity.start(context, podcastAuthorId);

                break;

            case "video_author":

                Map<String, String> videoAuthorParamMap = AppHelper.parseQueryParams(uri);
                String videoAuthorId = videoAuthorParamMap.get("id");

                if (TextUtils.isEmpty(videoAuthorId)) {
                    //uri format not correct
                    return false;
                }
                VideoAuthorActivity.launch(context, videoAuthorId);

                break;

            // The chat partner comes from the fromUserId query value, not id as in most other
            // hosts.
            case "chat_detail":

                Map<String, String> chatParamMap = AppHelper.parseQueryParams(uri);
                String chatId = chatParamMap.get("fromUserId");

                if (TextUtils.isEmpty(chatId)) {
                    //uri format not correct
                    return false;
                }
                ChatActivity.startChat(context, chatId);
                break;



            case "football_team":

                Map<String, String> teamParamMap = AppHelper.parseQueryParams(uri);
                String teamId = teamParamMap.get("id");

                if (TextUtils.isEmpty(teamId)) {
                    //uri format not correct
                    return false;
                }

                TeamHomepageActivity.launch(context, teamId);

                break;

            case "football_league":

                Map<String, String> leagueParamMap = AppHelper.parseQueryParams(uri);
                String leagueId = leagueParamMap.get("id");

                if (TextUtils.isEmpty(leagueId)) {
                    //uri format not correct
                    return false;
                }

                LeagueFollowLableActivity.start(context, leagueId);
                break;

            case "article_author":
                Map<String, String> parmMap = AppHelper.parseQueryParams(uri);
                String getId = parmMap.get("id");
                if (TextUtils.isEmpty(getId)) {
                    //uri format not correct
                    return false;
                }
                ArticleAuthorActivity.start(context, getId);
                break;
            case "vote_detail":
                Map<String, String> pm = AppHelper.parseQueryParams(uri);
                String voteId = pm.get("id");

                if (TextUtils.isEmpty(voteId)) {
                    //uri format not correct
                    return false;
                }
                if (foregroundActive != null) {
                    VoteDetailActivity.start(foregroundActive, voteId, false);
                } else {
                    Intent intent = new Intent(context, VoteDetailActivity.class);
                    intent.putExtra("key_id", voteId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
                break;

            case "open_url":

                Map<String, String> openUrlParamMap = AppHelper.parseQueryParams(uri);
                String url = openUrlParamMap.get("url");

                if (TextUtils.isEmpty(url)) {
                    //uri format not correct
                    return false;
                }

                // Fetched again here even though the same service was read before the switch.
                UIRouter openUrlRouter = NewsUtils.getService(UIBusService.class);

                if (openUrlRouter != null) {

                    return openUrlRouter.openUri(Uri.parse(url), null);

                } else {

                    return false;
                }

            // Builds the address from the configured base plus the saved language and country. A
            // saved language en and country code US give the base followed by ?lang=en&country=US.
            // The bus router's result is ignored, so this branch returns true whenever the router
            // exists.
            case "feed_back":

                if (uiRouter != null) {

                    uiRouter.openUri(Uri.parse(AppConfig.feedbackUrl
                                    + "?lang=" + CountryManager.getSavedLanguage()
                                    + "&country=" + CountryManager.getSavedCountryCode())
                            , null);

                } else {

                    return false;
                }
                break;

            // Same shape as feedback, with the trending base address: ignores the bus result and
            // returns false only when no router is available.
            case "trending":

                if (uiRouter != null) {

                    uiRouter.openUri(Uri.parse(AppConfig.trendingUrl
                                    + "?lang=" + CountryManager.getSavedLanguage()
                                    + "&country=" + CountryManager.getSavedCountryCode())
                            , null);

                } else {

                    return false;
                }
                break;

            case "tribe_home_page":

                Map<String, String> tribeParamMap = AppHelper.parseQueryParams(uri);
                String tribeId = tribeParamMap.get("id");

                if (TextUtils.isEmpty(tribeId)) {
                    //uri format not correct
                    return false;
                }

                TribeHomePageActivity.start(context, tribeId);

                break;

            case "location_home_page":

                Map<String, String> locationMap = AppHelper.parseQueryParams(uri);
                String locationId = locationMap.get("id");
                if (TextUtils.isEmpty(locationId)) {
                    //uri format not correct
                    return false;
                }
                LocationActivity.start(context, locationId);

                break;

            // Login and share decide the new-task flag as openActivity does: they add it only when
            // the context is not an Activity.
            case "login":
                Intent loginIntent = new Intent(context, LoginActivity.class);

                //not starting form activity context, need flag
                if (!(context instanceof Activity)) {

                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }

                context.startActivity(loginIntent);
                break;
            case "share":
                Map<String, String> shareMap = AppHelper.parseQueryParams(uri);
                Intent shareIntent = new Intent(context, ShareActivity.class);

                //not starting form activity context, need flag
                if (!(context instanceof Activity)) {

                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }
                // Copied as given with no checks. A missing query value is stored as a null extra,
                // and the branch still returns true.
                shareIntent.putExtra("text", shareMap.get("text"));
                shareIntent.putExtra("imageUrl", shareMap.get("imageUrl"));
                shareIntent.putExtra("linkUrl", shareMap.get("linkUrl"));
                context.startActivity(shareIntent);
                break;



            // Opens the recommendation list with a null second argument, and requires no query
            // values.
            case "follow_recommend_list":
                FollowRecommendListActivity.start(context, null);
                break;

            // Both paths add NEW_TASK together with CLEAR_TASK, so the existing task is cleared
            // and the main screen starts as the root of a fresh task.
            case "home":

                if (foregroundActive != null) {

                    Intent intent = new Intent(foregroundActive, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    foregroundActive.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    context.startActivity(intent);
                }

                break;
            // Any host not listed above returns false, so the caller can fall back to another
            // handler.
            default:
                //Unsupported resource
                return false;
        }

        // Reached only through a break, meaning the host matched and every required value was
        // present.
        return true;

    }

    /**
     * Opens the coverage screen for followId, optionally positioned at articleId. It is called
     * from the coverage and special-coverage push branches.
     */
    public final void openSynoLor(Context context, String followId, @Nullable String articleId) {
        // Looked up again here rather than passed in, so the choice of launch path reflects the
        // foreground activity at this moment.
        Activity foregroundActive = ForegroundDetector.requireInstance().getCurrentActivity();
        if (foregroundActive != null) {
            // From the foreground the screen's own starter is used with the push refer. The
            // fallback below sets followId and ARTICLE_ID by hand, and ARTICLE_ID is null when
            // opened from news_coverage_detail.
            SynoLorActivity.startByArticleId(foregroundActive, followId, articleId, "push");
        } else {
            Intent intent = StringConcat.createIntentWithExtra(context, SynoLorActivity.class, "followId", followId);
            intent.putExtra("ARTICLE_ID", articleId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
