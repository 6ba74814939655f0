/*
 * Polls the ExoPlayer Player for its content position and the current window's duration. Both
 * values are rounded to seconds and written into the holder of the LannetroPlayerListener
 * callback, and a single full-play event is sent when playback reaches the last second. setPlayer
 * attaches the inner listener. Its state, discontinuity and three-argument timeline callbacks run
 * the static reportProgress, which does the same work as updateProgress and then schedules
 * updateRunnable on the handler. Polling keeps going until the player is null, idle or ended. Both
 * paths share the scratch window and period, the ad-group arrays and the fullPlayReported flag.
 */
package app.player;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;

import app.identity.NewsUtils;
import app.lannetro.detail.ui.LannetroPlayerListener;
import app.lannetro.detail.ui.LannetroVideoHolder;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

public class PlayTimeTracker {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the tracker; that thread needs a looper.
     */
    public Handler handler;
    /**
     * period and window are reusable scratch objects that both update paths refill through
     * getPeriod and getWindow on every pass.
     */
    public final Timeline.Period period;
    public final Timeline.Window window;
    /**
     * Bound to updateProgress. Each removeCallbacks before a postDelayed keeps at most one update
     * pending.
     */
    public final Runnable updateRunnable;

    /**
     * Both update paths cast this to LannetroPlayerListener and read its holder, so a callback of
     * another type or without a holder makes them throw.
     */
    public VideoPlayer.PlayerCallback callback;
    public Player player;

    /**
     * positions and positionFlags are ad-group times and played flags kept index-aligned. They
     * only ever grow, by doubling, so entries past the latest count can be left over from an
     * earlier pass.
     */
    public long[] positions;
    public boolean[] positionFlags;

    /**
     * Set when the full-play event is sent, cleared once played seconds fall below duration minus
     * one, so each arrival at the last second reports once.
     */
    private boolean fullPlayReported;

    /**
     * Runs from listener events. It performs the same steps as updateProgress on the given
     * tracker's fields, then reschedules the periodic update.
     */
    public static void reportProgress(PlayTimeTracker tracker) {
        final Player player = tracker.player;
        // Stays 0 without a player; the state then counts as idle, so no update is scheduled.
        long position = 0;
        if(player != null){

            final Timeline timeline = player.getCurrentTimeline();
            long timelinePositionMs = 0L;
            if (!timeline.isEmpty()) {
                int currentWindowIndex = player.getCurrentWindowIndex();
                // First and last index are both the current window, so the loop body runs exactly
                // once and position is set before any duration is added, which leaves it 0.
                int firstWindowIndex = currentWindowIndex;
                int lastWindowIndex = currentWindowIndex;
                int adGroupCount = 0;
                for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                    if (i == currentWindowIndex) {
                        position = C.usToMs(timelinePositionMs);
                    }
                    timeline.getWindow(i, tracker.window);

                    // duration not set
                    if (tracker.window.durationUs == C.TIME_UNSET) {
                        NewsUtils.checkState(true);
                        // The break comes before the sum below, so timelinePositionMs stays 0 and
                        // duration becomes C.usToMs(0).
                        break;
                    }
                    // Every period of the window is scanned. Each group time is shifted by the
                    // period's offset, e.g. a group 5 s into a period that starts 2 s into the
                    // window lands at 7 s.
                    for (int j = tracker.window.firstPeriodIndex; j <= tracker.window.lastPeriodIndex; j++) {
                        timeline.getPeriod(j, tracker.period);
                        int periodAdGroupCount = tracker.period.getAdGroupCount();
                        for (int adGroupIndex = 0; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                            long adGroupTimeUs = tracker.period.getAdGroupTimeUs(adGroupIndex);
                            // Long.MIN_VALUE is replaced by period.durationUs. If that is also the unset
                            // sentinel, the group is skipped.
                            if (adGroupTimeUs == Long.MIN_VALUE) {
                                adGroupTimeUs = tracker.period.durationUs;
                                if (adGroupTimeUs == C.TIME_UNSET) {
                                    continue;
                                }
                            }
                            long adGroupPositionInWindowUs = adGroupTimeUs + tracker.period.positionInWindowUs;
                            // Only groups from 0 to window.durationUs inclusive are recorded.
                            if (adGroupPositionInWindowUs >= 0 && adGroupPositionInWindowUs <= tracker.window.durationUs) {
                                // Both arrays are resized together so they stay aligned; lengths
                                // go 0, 1, 2, 4 and so on.
                                if (adGroupCount == tracker.positions.length) {
                                    int newLength = tracker.positions.length == 0 ? 1 : tracker.positions.length * 2;
                                    tracker.positions = Arrays.copyOf(tracker.positions, newLength);
                                    tracker.positionFlags = Arrays.copyOf(tracker.positionFlags, newLength);
                                }
                                // The index is the running count across all periods of the window,
                                // not the group's index inside its own period.
                                tracker.positions[adGroupCount] = C.usToMs(timelinePositionMs +adGroupPositionInWindowUs);
                                tracker.positionFlags[adGroupCount] = tracker.period.hasPlayedAdGroup(adGroupIndex);
                                adGroupCount++;
                            }
                        }
                    }
                    // With a single window, the sum ends up as exactly that window's duration.
                    timelinePositionMs += tracker.window.durationUs;
                }
            }

            final long duration = C.usToMs(timelinePositionMs);
            // position is still 0 here, so it equals the content position; if that is the unset
            // sentinel, it is treated as 0 below.
            position += player.getContentPosition();
            player.getContentBufferedPosition();
            // Precondition: callback must be a LannetroPlayerListener with a videoHolder, otherwise
            // this throws.
            LannetroPlayerListener lannetroListener = (LannetroPlayerListener) tracker.callback;
            // milliseconds rounded to seconds
            long playedSeconds = ((position == C.TIME_UNSET ? 0L : position) + 500L) / 1000L;
            long durationSeconds = ((duration == C.TIME_UNSET ? 0L : duration) + 500L) / 1000L;
            LannetroVideoHolder holder = lannetroListener.holder;
            // The holder is overwritten on every pass, whether it came from an event or from
            // polling.
            holder.playPosition = playedSeconds;
            holder.duration = durationSeconds;
            // report a full play once playback reaches the last second
            if (durationSeconds > 0L && playedSeconds > 0L && playedSeconds == durationSeconds - 1L && !tracker.fullPlayReported) {
                // For a 30 s video this fires once while played is 29, until playback moves back
                // before that second.
                tracker.fullPlayReported = true;
                NewsUtils.reportEvent(null, holder.video.id, "1", "video_play", "lannetro_detail_fullplay", durationSeconds, "1");
            } else if (playedSeconds < durationSeconds - 1L) {
                tracker.fullPlayReported = false;
            }
        }
        // Any pending update is cancelled first, so an event and the poll never leave two updates
        // queued.
        tracker.handler.removeCallbacks(tracker.updateRunnable);
        final int playbackState = tracker.player == null ? Player.STATE_IDLE : tracker.player.getPlaybackState();
        // Idle, ended or no player stops polling; the next listener event restarts it.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            // Paused or not-yet-ready playback is polled once a second.
            if (tracker.player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                float playbackSpeed = tracker.player.getPlaybackParameters().speed;
                // Speeds up to 0.1x also poll every second; above 5x a fixed 200 ms is used.
                if (playbackSpeed <= 0.1f) {
                    delayMs = 1000;
                } else if (playbackSpeed <= 5.0f) {
                    // Targets the next whole period of media time. At 1x the period is 1000 ms and
                    // position 12,300 gives 700. At 0.5x, round(2) gives 500 ms, so 12,300 gives
                    // 200, which becomes 400 ms of real time after dividing by the speed.
                    long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / playbackSpeed));
                    long mediaTimeDelayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
                    // A boundary closer than a fifth of a period is skipped: at 1x, position
                    // 12,900 gives 100, below 200, so the wait becomes 1100.
                    if (mediaTimeDelayMs < (mediaTimeUpdatePeriodMs / 5)) {
                        mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
                    }
                    // At 2x, round(0.5) is 1, so the period stays 1000 ms and 700 ms of media time
                    // becomes a 350 ms wait.
                    delayMs = playbackSpeed == 1 ? mediaTimeDelayMs : (long) (mediaTimeDelayMs / playbackSpeed);
                } else {
                    delayMs = 200;
                }
            } else {
                delayMs = 1000;
            }
            tracker.handler.postDelayed(tracker.updateRunnable, delayMs);
        }
    }

    /**
     * Moves the listener from the previous player to the new one. Nothing is scheduled here, so
     * tracking begins with the next event the listener receives.
     */
    public void setPlayer(@Nullable Player player, VideoPlayer.PlayerCallback callback) {
        if (this.player != null) {
            this.player.removeListener(this.listener);
        }
        // A null player also clears the stored callback, whatever callback was passed.
        if(player == null){
            this.player = null;
            callback = null;
        }
        this.player = player;
        this.callback = callback;
        if (player != null) {
            player.addListener(this.listener);
        }
    }


    /**
     * Scratch objects, empty arrays and the listener exist before any player is attached, so the
     * update paths never see them null.
     */
    public PlayTimeTracker() {
        this.window = new Timeline.Window();
        this.period = new Timeline.Period();
        this.handler = new Handler(){};
        this.positions = new long[0];
        this.positionFlags = new boolean[0];
        this.listener = new PlayerListener();
        this.updateRunnable = this::updateProgress;
    }

    /**
     * Added to each player given to setPlayer and removed from the previous one.
     */
    public final PlayerListener listener;

    /**
     * Only the first three callbacks trigger a progress report. The rest forward to the listener defaults.
     */
    public final class PlayerListener implements Player.EventListener {
        /**
         * State changes, position jumps and three-argument timeline changes report right away,
         * which also restarts polling after it stopped.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            reportProgress(PlayTimeTracker.this);
        }
        @Override
        public void onPositionDiscontinuity(int reason) {
            reportProgress(PlayTimeTracker.this);
        }
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            reportProgress(PlayTimeTracker.this);
        }

        @Override
        public void onSeekProcessed() {
            Player.EventListener.super.onSeekProcessed();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
        }

        /**
         * This two-argument overload is separate from the three-argument one above and does not
         * itself run a report.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Player.EventListener.super.onPlayerError(error);
        }

        @Override
        public void onLoadingChanged(boolean value) {
            Player.EventListener.super.onLoadingChanged(value);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int reason) {
            Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean value) {
            Player.EventListener.super.onShuffleModeEnabledChanged(value);
        }

        @Override
        public void onIsPlayingChanged(boolean value) {
            Player.EventListener.super.onIsPlayingChanged(value);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.EventListener.super.onRepeatModeChanged(repeatMode);
        }
    }

    /**
     * Run by updateRunnable on the handler. It repeats the steps of reportProgress on this
     * instance's fields and reschedules itself while the player is neither idle nor ended.
     */
    public final void updateProgress() {
        long position = 0;
        if(player != null){

            final Timeline timeline = player.getCurrentTimeline();
            long timelinePositionMs = 0L;
            if (!timeline.isEmpty()) {
                int currentWindowIndex = player.getCurrentWindowIndex();
                int firstWindowIndex = currentWindowIndex;
                int lastWindowIndex = currentWindowIndex;
                int adGroupCount = 0;
                for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                    if (i == currentWindowIndex) {
                        position = C.usToMs(timelinePositionMs);
                    }
                    timeline.getWindow(i, window);

                    // duration not set
                    if (window.durationUs == C.TIME_UNSET) {
                        NewsUtils.checkState(true);
                        break;
                    }
                    for (int j = window.firstPeriodIndex; j <= window.lastPeriodIndex; j++) {
                        timeline.getPeriod(j, period);
                        int periodAdGroupCount = period.getAdGroupCount();
                        for (int adGroupIndex = 0; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                            long adGroupTimeUs = period.getAdGroupTimeUs(adGroupIndex);
                            if (adGroupTimeUs == Long.MIN_VALUE) {
                                adGroupTimeUs = period.durationUs;
                                if (adGroupTimeUs == C.TIME_UNSET) {
                                    continue;
                                }
                            }
                            long adGroupPositionInWindowUs = adGroupTimeUs + period.positionInWindowUs;
                            if (adGroupPositionInWindowUs >= 0 && adGroupPositionInWindowUs <= window.durationUs) {
                                if (adGroupCount == positions.length) {
                                    int newLength = positions.length == 0 ? 1 : positions.length * 2;
                                    positions = Arrays.copyOf(positions, newLength);
                                    positionFlags = Arrays.copyOf(positionFlags, newLength);
                                }
                                positions[adGroupCount] = C.usToMs(timelinePositionMs +adGroupPositionInWindowUs);
                                positionFlags[adGroupCount] = period.hasPlayedAdGroup(adGroupIndex);
                                adGroupCount++;
                            }
                        }
                    }
                    timelinePositionMs += window.durationUs;
                }
            }

            final long duration = C.usToMs(timelinePositionMs);
            position += player.getContentPosition();
            player.getContentBufferedPosition();
            // A callback that is not a LannetroPlayerListener throws ClassCastException; a null
            // callback or holder throws NullPointerException.
            LannetroPlayerListener lannetroListener = (LannetroPlayerListener) callback;
            // milliseconds rounded to seconds
            long playedSeconds = ((position == C.TIME_UNSET ? 0L : position) + 500L) / 1000L;
            long durationSeconds = ((duration == C.TIME_UNSET ? 0L : duration) + 500L) / 1000L;
            LannetroVideoHolder holder = lannetroListener.holder;
            holder.playPosition = playedSeconds;
            holder.duration = durationSeconds;
            // report a full play once playback reaches the last second
            if (durationSeconds > 0L && playedSeconds > 0L && playedSeconds == durationSeconds - 1L && !fullPlayReported) {
                fullPlayReported = true;
                NewsUtils.reportEvent(null, holder.video.id, "1", "video_play", "lannetro_detail_fullplay", durationSeconds, "1");
            } else if (playedSeconds < durationSeconds - 1L) {
                fullPlayReported = false;
            }
        }
        handler.removeCallbacks(updateRunnable);
        final int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            // player is non-null here because a missing player maps to idle above.
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                float playbackSpeed = player.getPlaybackParameters().speed;
                if (playbackSpeed <= 0.1f) {
                    delayMs = 1000;
                } else if (playbackSpeed <= 5.0f) {
                    long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / playbackSpeed));
                    long mediaTimeDelayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
                    if (mediaTimeDelayMs < (mediaTimeUpdatePeriodMs / 5)) {
                        mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
                    }
                    delayMs = playbackSpeed == 1 ? mediaTimeDelayMs : (long) (mediaTimeDelayMs / playbackSpeed);
                } else {
                    delayMs = 200;
                }
            } else {
                delayMs = 1000;
            }
            handler.postDelayed(updateRunnable, delayMs);
        }
    }
}
