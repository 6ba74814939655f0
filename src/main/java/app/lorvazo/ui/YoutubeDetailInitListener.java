/*
 * Sets up the embedded YouTube player on the detail screen. On success it gives the player to the
 * activity, cues the source video unless the state was restored, tracks fullscreen changes in the
 * activity, and starts playback once the video loads when the network allows it. Unlike the
 * live-stream listener, it records no playback timing or events. On failure it reports the reason
 * under its own refer value, then shows the recovery dialog or opens the standalone player, as the
 * live-stream listener does.
 */
package app.lorvazo.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.fentedex.news.lorvazo.YoutubeDetailActivity;

import java.util.List;

import app.context.AppContext;
import app.report.Report;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import app.device.DeviceUtils;

public class YoutubeDetailInitListener implements YouTubePlayer.OnInitializedListener {

    public final YoutubeDetailActivity activity;
    /**
     * The YouTube video id that is cued on success and passed to the standalone player fallback.
     */
    public final String sourceId;

    public YoutubeDetailInitListener(YoutubeDetailActivity activity, String sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        activity.fullscreenController = player;
        if (!wasRestored) {
            player.cueVideo(sourceId);
        }
        YouTubePlayer playerImpl = player;
        // Keeps activity.isFullscreen in step with the player so the activity can read the current
        // mode.
        YouTubePlayer.OnFullscreenListener fullscreenListener = isFullscreen -> activity.isFullscreen = isFullscreen;
        playerImpl.setOnFullscreenListener(fullscreenListener);
        playerImpl.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onAdStarted() {
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoEnded() {
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String videoId) {
                // auto play on wifi, or when the activity allows it on other networks
                if ((DeviceUtils.isWifiConnected(AppContext.AppContext) || activity.autoPlayNonWifi) && !player.isPlaying()) {
                        // The isPlaying check keeps play from being called again when playback is
                        // already running.
                        player.play();
                }
            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Report.Builder builder = new Report.Builder();
        builder.action = "youtube_init_err";
        // Only this refer value differs from the live-stream listener's report, which tells the
        // two screens apart.
        builder.refer = "YoutubeDetailActivity";
        builder.sourceType = "9";
        builder.actionParam = errorReason.name();
        NewsUtils.reportNewsEvent(builder.build());
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(activity, 1).show();
        } else if (errorReason == YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE) {
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, AppUtils.buildApiKey(),
                sourceId, 0, true, true);
            if (intent != null) {
                PackageManager pm = activity.getPackageManager();
                List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
                boolean isFound = (resolves != null && !resolves.isEmpty());
                // Falls back to the SERVICE_MISSING dialog when no installed activity can open the
                // standalone intent; a null intent leads to no action at all.
                if (isFound) {
                    activity.startActivityForResult(intent, 0x14c);
                } else {
                    YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(activity, 1).show();
                }
            }
        }
    }
}
