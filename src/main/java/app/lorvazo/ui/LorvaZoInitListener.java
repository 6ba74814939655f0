/*
 * Sets up the embedded YouTube player for a live-stream screen and reports viewing events. On
 * success it hands the player to the activity, cues the video unless the player state was
 * restored, and mirrors fullscreen changes into the activity. It also attaches playback and state
 * listeners that time playback and first-frame loading and start playback once the video loads.
 * startTime, shared by the listeners, marks when playing began, and activity.lastTime marks when
 * loading began. On failure it reports the reason, then shows the library's recovery dialog or
 * falls back to the standalone player.
 */
package app.lorvazo.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.fentedex.news.lorvazo.LorvaZoActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.context.AppContext;
import app.report.Report;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.media.PlayerController;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import app.device.DeviceUtils;

public class LorvaZoInitListener implements YouTubePlayer.OnInitializedListener {

    public final LorvaZoActivity activity;
    public final String videoId;
    /**
     * Wall-clock ms when onPlaying last fired, or 0 while no play is being timed; the progress
     * reports run only while it is above 0.
     */
    public long startTime;

    public LorvaZoInitListener(LorvaZoActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
        this.startTime = 0L;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        activity.fullscreenController = player;
        // cueVideo loads the video without starting it; a restored player keeps its earlier video
        // and position, so cueing is skipped.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
        YouTubePlayer playerImpl = player;
        YouTubePlayer.OnFullscreenListener fullscreenListener = isFullscreen -> activity.isFullscreen = isFullscreen;
        playerImpl.setOnFullscreenListener(fullscreenListener);
        YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPaused() {
                if (startTime > 0L) {
                    long durationMills = System.currentTimeMillis() - startTime;
                    // Progress is elapsed ms divided by the player's getDurationMillis() value. For example, 30000
                    // over 60000 gives 0.5, which is formatted as "0.50".
                    double progress = ((double) durationMills) * 1.0 / player.getDurationMillis();
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "video_progress", "live_streaming", durationMills, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
                    // Resetting to 0 stops a later onPaused or onVideoEnded from reporting the
                    // same interval again until onPlaying restarts the clock.
                    startTime = 0;
                }
            }

            @Override
            public void onPlaying() {
                startTime = System.currentTimeMillis();
                // Playing this video pauses the activity's other player through the static
                // pausePlayer and pauses the app-wide PlayerController, so neither keeps sounding
                // alongside it.
                LorvaZoActivity.pausePlayer(activity);
                PlayerController.obtain(AppContext.AppContext).pause();

            }

            @Override
            public void onSeekTo(int position) {
                // Unlike onPaused(), this does not reset startTime, so repeated calls report growing
                // durations from the same start.
                if (startTime > 0L) {
                    long durationMills = System.currentTimeMillis() - startTime;
                    double progress = ((double) durationMills) * 1.0 / player.getDurationMillis();
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "video_progress", "live_streaming", durationMills, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
                }
            }

            @Override
            public void onBuffering(boolean isBuffering) {
            }

            @Override
            public void onStopped() {
            }
        };
        // registers the playback event listener with the player service
            playerImpl.setPlaybackEventListener(playbackListener);
        playerImpl.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onAdStarted() {
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
            }

            @Override
            public void onLoading() {
                // Records the loading start on the activity so that onLoaded can report the time
                // to the first frame.
                activity.lastTime = System.currentTimeMillis();
            }

            @Override
            public void onVideoEnded() {
                // Reports the same video_progress event as onPaused, covering the stretch from the
                // last onPlaying to the end of the video.
                if (startTime > 0L) {
                    long durationMills = System.currentTimeMillis() - startTime;
                    double progress = ((double) durationMills) * 1.0 / player.getDurationMillis();
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "video_progress", "live_streaming", durationMills, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
                }
            }

            @Override
            public void onVideoStarted() {
                // Reports start_play once for each onVideoStarted callback, with no duration
                // attached.
                NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "start_play", "live_streaming");
            }

            @Override
            public void onLoaded(String loadedVideoId) {
                // lastTime is set to -1 after reporting, so only the first onLoaded after each
                // onLoading reports first_frame; e.g. loading at 1000 ms and loaded at 1800 ms
                // reports 800.
                if (activity.lastTime > 0) {
                    long loadingTime = System.currentTimeMillis() - activity.lastTime;
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "first_frame", "live_streaming", loadingTime);
                    activity.lastTime = -1L;
                }
                // auto play on wifi, or when the activity allows it on other networks
                if ((DeviceUtils.isWifiConnected(AppContext.AppContext) || activity.autoPlayNonWifi) && !player.isPlaying()) {
                        player.play();
                }
            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Every initialization failure is reported first, tagged with the enum name of its reason,
        // before any recovery is tried.
        Report.Builder builder = new Report.Builder();
        builder.action = "youtube_init_err";
        builder.refer = "live_streaming";
        builder.sourceType = "9";
        builder.actionParam = errorReason.name();
        NewsUtils.reportNewsEvent(builder.build());
        // User-recoverable reasons get the library's own error dialog; of the rest, only
        // ERROR_CONNECTING_TO_SERVICE gets a fallback, and every other reason is only reported.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(activity, 1).show();
        } else if (errorReason == YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE) {
            // The fallback asks the standalone player for the same video from time 0, with
            // autoplay and lightbox mode both on.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, AppUtils.buildApiKey(),
                videoId, 0, true, true);
            if (intent != null) {
                PackageManager pm = activity.getPackageManager();
                // The intent is launched only if some installed activity can resolve it; otherwise
                // the SERVICE_MISSING dialog is shown instead.
                List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
                boolean isFound = (resolves != null && !resolves.isEmpty());
                if (isFound) {
                    // The result comes back to the activity's onActivityResult under this request
                    // code.
                    activity.startActivityForResult(intent, 0x14c);
                } else {
                    YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(activity, 1).show();
                }
            }
        }
    }
}
