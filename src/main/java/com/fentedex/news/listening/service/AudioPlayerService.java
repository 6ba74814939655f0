/*
 * Runs a bound Android service whose binder drives one shared ExoPlayer over a concatenated
 * playlist of audio articles. Each media source is tagged with its ListArticle, so the playing
 * item can be read back from the current window. Callers set or reorder the playlist through the
 * binder on the main thread. Player events then flow through one listener that posts IndexEvent
 * and StringPairEvent values on the RxBus, sends analytics reports and, for audio playlists, pages
 * in up to 50 more items from the author-audio API when playback nears either end. A progress
 * runnable on the static main-thread handler samples position and duration at an interval scaled
 * by playback speed, and the binder wires itself into a PlaybackNotificationManager that it puts
 * in the foreground.
 */
package com.fentedex.news.listening.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.App;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.network.ApiService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.transsnet.news.more.ngblog.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import app.context.AppContext;
import app.audio.playlist.PlaylistDedupRunnable;
import app.audio.service.AudioPlayerConnector;
import app.audio.service.PlaybackNotificationManager;
import app.audio.service.PlaylistCache;
import app.chat.helper.AppHelper;
import app.foreground.ForegroundDetector;
import app.identity.NewsUtils;
import app.media.PlayerCacheFactory;
import app.offline.select.AppUtils;
import app.report.Report;
import app.util.RxBus;
import listening.audio.AudioPlayer;
import listening.audio.IndexEvent;
import listening.audio.PlaybackCompletionListener;
import listening.audio.StringPairEvent;
import net.jalvovia.ApiClient;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

public class AudioPlayerService extends Service {
    /**
     * Shared by the service and every binder: it carries the progress updater and the load-control
     * stop callback. Because it is static, removeCallbacksAndMessages(null) from any caller drops
     * every callback queued on it, whichever binder posted it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first bind and returned for every later bind, so all clients share one
     * binder and one playlist.
     */
    public PlaybackBinder binder;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            // onBind runs on the main thread, which the binder constructor asserts before touching
            // the player.
            binder = new PlaybackBinder(this);
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending callback stops the progress updater and any queued completion
        // notification from running after the service is gone.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean result = super.onUnbind(intent);
        // The super result is returned unchanged. Leaving the foreground and stopping the
        // notification controller happen on every unbind, and any exception from them is only
        // printed, so unbinding still completes.
        try {
            stopForeground(true);
            if (binder != null && binder.controller != null) {
                binder.controller.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Used as channelId in every analytics report built here, and as sourceType in some non-audio
     * reports, so each event records whether the app was in the foreground when it was sent.
     */
    public static String getForegroundTag() {
        return ForegroundDetector.requireInstance().isForeground ? "fg" : "bg";
    }

    /**
     * The binder handed to clients and the AudioPlayer they call. It owns the concatenated
     * playlist and the reporting state, and forwards playback to the static player. Many of its
     * methods check with NewsUtils.checkState that they run on the main looper, so callers must
     * use the main thread.
     */
    public static class PlaybackBinder extends Binder implements AudioPlayer {
        /**
         * Reads position and duration, stores them as rounded seconds and may send the full-play
         * report. scheduleProgress reposts it, so it keeps running only while the player is
         * neither idle nor ended.
         */
        public final Runnable progressUpdater;
        public final DataSource.Factory mediaSourceFactory;
        public final ConcatenatingMediaSource playlist;
        /**
         * The notification manager bound to this binder in the constructor; onUnbind stops it.
         */
        public final PlaybackNotificationManager controller;
        /**
         * -1 means no seek is pending. A value of 0 or more is applied once, in the current
         * window, on the next STATE_READY and then reset to -1.
         */
        public long pendingSeekPosition = -1L; // Store pending seek position
        /**
         * Each flag is true while a page request in its direction is in flight. It stays true once
         * a page returns fewer than 50 items or fails, which blocks further loads in that
         * direction until setPlaylist resets both flags to false.
         */
        public boolean isFrontLoading = false;
        public boolean isBackLoading = false;
        /**
         * Each add wraps the listener in a new WeakReference. WeakReference compares by identity,
         * so adding the same listener twice stores two entries and it is notified twice; collected
         * listeners are skipped when notifying.
         */
        public Set<WeakReference<PlaybackCompletionListener>> progressListeners = new HashSet<>();
        /**
         * The last values written by progressUpdater, in whole seconds rounded by toSeconds.
         * reportCompletion and the seek branch of onPositionDiscontinuity read them.
         */
        public long positionSeconds;
        public long durationSeconds;

        /**
         * Wall-clock millisecond start of the span that reportProgress measures. It is set when
         * playback starts or moves to a new item, reset to now after each progress report, and set
         * to -1 while paused, so nothing is reported then.
         */
        public long playStartTime;
        /**
         * Id of the item last announced as playing. getCurrentAudioId falls back to it when the
         * player has no valid window.
         */
        public String lastPlayId;
        /**
         * Passed to the author-audio API and to PlaylistCache. setPlaylistWithAutoPlay ignores
         * lists that carry any other name.
         */
        public String playListName;
        /**
         * Set only from onPlayerError, to the id of the failing item, and returned by
         * getCurrentPlaylistId.
         */
        public String currentPlayingId;

        @Nullable
        public static SimpleExoPlayer player;
        /**
         * The binder's own event listener. addPlayerListener attaches further listeners, such as
         * the notification manager's, alongside it.
         */
        public Player.EventListener playerListener = new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Starting playback in READY begins the progress ticker. A pause in READY removes
                // every pending callback on the shared handler, the ticker included.
                if (playbackState == Player.STATE_READY) {
                    if (playWhenReady) {
                        scheduleProgress();
                    } else {
                        mainHandler.removeCallbacksAndMessages(null);
                    }
                }

                // Bus events carry an index: IDLE and ENDED post 4, BUFFERING posts 2, and READY
                // posts 0 when playing or 1 when paused.
                switch (playbackState) {
                    //STATE_IDLE，说明没有播放源
                    case Player.STATE_IDLE:
                    case Player.STATE_ENDED: {
                        // The span played since playStartTime is reported before the idle or ended
                        // event goes out.
                        reportProgress(getCurrentAudioId(), null);
                        RxBus.Holder.INSTANCE.subject.onNext(new IndexEvent(4));
                        break;
                    }

                    case Player.STATE_BUFFERING: {
                        RxBus.Holder.INSTANCE.subject.onNext(new IndexEvent(2));
                        break;
                    }

                    case Player.STATE_READY: {
                        // A pending seek stored by setPlaylistWithAutoPlay is applied here, in the
                        // current window. A seek exception is ignored, but the pending value is
                        // still cleared, so the seek is tried at most once.
                        long seekPos = pendingSeekPosition;
                        if (seekPos != -1L) {
                            if (player != null && seekPos >= 0) {
                                try {
                                    player.seekTo(player.getCurrentWindowIndex(), seekPos);
                                } catch (Exception ignore) {
                                }
                            }

                            pendingSeekPosition = -1L;
                        }

                        // Playing starts a new measured span. Pausing reports the span so far and
                        // then disables reporting with -1 until playback resumes.
                        if (playWhenReady) {
                            playStartTime = System.currentTimeMillis();
                        } else {
                            reportProgress(getCurrentAudioId(), null);
                            playStartTime = -1L;
                        }

                        RxBus.Holder.INSTANCE.subject.onNext(new IndexEvent(playWhenReady ? 0 : 1));
                        break;
                    }
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                // On an automatic move to the next item, playback is paused unless the network
                // type code is 1 or the connector is initialized. A new span then starts, and the
                // new id is reported and posted together with the previous one.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    AudioPlayerConnector connector = AudioPlayerConnector.getInstance();
                    boolean isConnect = NewsUtils.getNetworkTypeCode(App.getContext()) == 1 || connector.initialized;
                    if (!isConnect) {
                        pause();
                    }
                    playStartTime = System.currentTimeMillis();

                    String prevPlayId = lastPlayId;

                    lastPlayId = getCurrentAudioId();

                    reportPlayEvent(PlaybackBinder.this, lastPlayId);

                    RxBus.Holder.INSTANCE.subject.onNext(new StringPairEvent(lastPlayId, prevPlayId));
                } else if (reason == 1 && !TextUtils.equals(lastPlayId, getCurrentAudioId())) {
                    String prevPlayId = lastPlayId;
                    reportProgress(prevPlayId, durationSeconds * 1000L);

                    lastPlayId = getCurrentAudioId();
                    reportPlayEvent(PlaybackBinder.this, lastPlayId);

                    RxBus.Holder.INSTANCE.subject.onNext(new StringPairEvent(lastPlayId, prevPlayId));

                    if (!TextUtils.isEmpty(prevPlayId)) {
                        // Completion uses the seconds last sampled by progressUpdater, so it
                        // reflects where the old item stood at the last tick.
                        reportCompletion(prevPlayId);
                    }
                }

                //如果是音频模式 那么去拉取后面的playlist 每次50个
                if (isAudio() && (reason == 0 || reason == 2)) {
                    if (playlist.getSize() < 1) {
                        return;
                    }

                    if (player != null) {
                        int currentWindowIndex = player.getCurrentWindowIndex();

                        // Within the first three windows (indexes 0 to 2), a page of up to 50
                        // items is requested before the first entry. The call passes the opposite
                        // of orderMode: 1 when orderMode is 0, otherwise 0.
                        if (currentWindowIndex < 3) {
                            MediaSource mediaSource = playlist.getMediaSource(0);
                            Object tag = mediaSource.getTag();

                            if (!isFrontLoading && tag instanceof ListArticle) {
                                String audioId = ((ListArticle) tag).getId();

                                ApiClient.createApi(ApiService.class).authorAudios(playListName, audioId, 50,
                                        orderMode == 0 ? 1 : 0).compose(NewsUtils::applyIoMainSchedulers)
                                        .doOnNext(response -> {
                                            // Any bizCode other than 10000, or missing data or a
                                            // missing audio list, is turned into an error, which
                                            // reaches subscribe as a null list.
                                            if (response.bizCode != 10000 || response.data == null || response.data.getAudios() == null) {
                                                throw new RuntimeException("err");
                                            }
                                        })
                                        .flatMap(response -> Observable.fromIterable(response.data.getAudios()))
                                        .map(AppHelper::audioToArticle)
                                        .filter(article -> {
                                            // Only audio articles with a non-empty URL become
                                            // media sources, the same filter addToPlaylist and
                                            // playAudios apply.
                                            if (!article.isAudio || article.audioVO == null || TextUtils.isEmpty(article.audioVO.audioUrl)) {
                                                return false;
                                            }

                                            return true;
                                        }).map(article -> {
                                            return buildMediaSource(article);
                                        }).toList()
                                        .doOnSubscribe(disposable -> {
                                            // Set on subscribe, so a second discontinuity cannot
                                            // start another head request while this one runs.
                                            isFrontLoading = true;
                                        })
                                        .subscribe((resultMediaSource, throwable) -> {
                                            if (resultMediaSource == null) {
                                                NewsUtils.logEvent("mediaSources = null");
                                            }
                                            // A short page (fewer than 50 items) or a failure
                                            // leaves isFrontLoading true, which marks the head as
                                            // exhausted.
                                            isFrontLoading = false;
                                            if (resultMediaSource == null || resultMediaSource.size() < 50) {
                                                isFrontLoading = true;
                                            }
                                            if (resultMediaSource == null || resultMediaSource.isEmpty()) {
                                                return;
                                            }

                                            // Reversing before inserting at index 0 puts the first
                                            // returned item directly before the former head:
                                            // results [r0, r1, r2] become [r2, r1, r0, old head,
                                            // ...].
                                            Collections.reverse(resultMediaSource);
                                            playlist.addMediaSources(0, resultMediaSource);

                                            if (resultMediaSource.size() < 50) {
                                                isFrontLoading = true;
                                            }
                                        });
                            }
                        }

                        // Near the tail, meaning past getCurrentTimeline().getWindowCount() minus 3, the list is extended
                        // forwards from the last item.
                        if (currentWindowIndex > (player.getCurrentTimeline().getWindowCount() - 3) && !isBackLoading) {
                            // With 10 windows the tail condition holds at indexes 8 and 9. The
                            // last entry's id anchors the request, and orderMode is passed
                            // unchanged.
                            MediaSource mediaSource = playlist.getMediaSource(playlist.getSize() - 1);
                            Object tag = mediaSource.getTag();
                            if (tag instanceof ListArticle) {
                                String audioId = ((ListArticle) tag).getId();
                                ApiClient.createApi(ApiService.class).authorAudios(playListName, audioId, 50, orderMode)
                                        .compose(NewsUtils::applyIoMainSchedulers)
                                        .doOnNext(response -> {
                                            if (response.bizCode != 10000 || response.data == null || response.data.getAudios() == null) {
                                                throw new RuntimeException("err");
                                            }
                                        })
                                        .flatMap(response -> Observable.fromIterable(response.data.getAudios()))
                                        .map(AppHelper::audioToArticle)
                                        .filter(article -> {
                                            if (!article.isAudio || article.audioVO == null || TextUtils.isEmpty(article.audioVO.audioUrl)) {
                                                return false;
                                            }

                                            return true;
                                        })
                                        .map(article -> {
                                            return buildMediaSource(article);
                                        })
                                        .toList()
                                        .doOnSubscribe(disposable -> {
                                            // Marks the tail request as in flight, so later
                                            // discontinuities skip the tail block until the result
                                            // arrives.
                                            isBackLoading = true;
                                        })
                                        .subscribe((extractorMediaSources, throwable) -> {
                                            if (extractorMediaSources == null) {
                                                NewsUtils.logEvent("384 extractorMediaSources = null");
                                            }

                                            // As at the head, a short page or a failure leaves
                                            // isBackLoading true, so the tail is not requested
                                            // again.
                                            isBackLoading = false;
                                            if (extractorMediaSources == null || extractorMediaSources.size() < 50) {
                                                isBackLoading = true;
                                            }
                                            if (extractorMediaSources == null || extractorMediaSources.isEmpty()) {
                                                return;
                                            }

                                            // New sources are appended after the current last
                                            // entry, with no completion callback.
                                            playlist.addMediaSources(extractorMediaSources);
                                        });
                            }
                        }
                    }
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The failing item's id is stored in currentPlayingId and reported before the
                // toast. The tag is cast to ListArticle, which relies on every source being built
                // with an article tag.
                if (player != null) {
                    int windowIndex = player.getCurrentWindowIndex();
                    if (windowIndex >= 0 && playlist != null && windowIndex < playlist.getSize()) {
                        MediaSource mediaSource = playlist.getMediaSource(windowIndex);
                        if (mediaSource != null) {
                            ListArticle article = (ListArticle) mediaSource.getTag();
                            if (article != null) {
                                currentPlayingId = article.id;
                                Report.Builder builder = new Report.Builder();
                                builder.action = "audio_play";
                                builder.channelId = getForegroundTag();
                                builder.itemId = currentPlayingId;
                                builder.refer = "listen_player_error_play";
                                NewsUtils.reportNewsEvent(builder.build());
                            }
                        }
                    }
                }

                // A type value of 0 shows the file error message; any other value shows the
                // loading-failed message.
                if (error.type == 0) {
                    AppUtils.showToastRes(R.string.listen_file_error_tips);
                } else {
                    AppUtils.showToastRes(R.string.listen_loading_failed_tips);
                }
            }

        };

        public int orderMode = 0;

        public PlaybackBinder(Service service) {
            // The player, the handler and the playlist are used from the main looper, so
            // construction is asserted to run there.
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());

            if (player == null) {
                // The player is built only once; later binders reuse it and just add their own
                // listener.
                player = AppUtils.createExoPlayer(service,
                        new DefaultRenderersFactory(service),
                        new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory()), new DefaultLoadControl() {
                            @Override
                            public void onStopped() {
                                // On this callback, completion listeners are notified and the
                                // article cache is cleared, all on the main thread.
                                super.onStopped();
                                // onStopped is called on ExoPlayer's internal playback thread. The
                                // listener loop and the cache clearing are therefore posted to the
                                // main handler, the thread where progressListeners is otherwise
                                // used.
                                mainHandler.post(() -> {
                                    for (WeakReference<PlaybackCompletionListener> progressListener : progressListeners) {
                                        PlaybackCompletionListener listener = progressListener.get();
                                        if (listener != null) {
                                            listener.onCompletion();
                                        }
                                    }

                                    //clear local cache
                                    PlaylistCache.getInstance().clearArticleCache();
                                });
                            }
                        });
            }

            // A fresh binder starts paused with repeat mode 2. setPlaylist later switches audio
            // playlists to repeat mode 0 and restores 2 for other lists.
            player.setPlayWhenReady(false);
            player.setRepeatMode(2);
            player.addListener(playerListener);

            mediaSourceFactory = new PlayerCacheFactory(App.getContext());
            // The second argument enables lazy preparation, so sources are prepared only as the
            // player reaches them. The seeded DefaultShuffleOrder starts with no entries.
            playlist = new ConcatenatingMediaSource(false, true,
                    new ShuffleOrder.DefaultShuffleOrder(0, new Random().nextLong()));

            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    // scheduleProgress returns the position and reposts this runnable, so each run
                    // schedules the next one.
                    long positionMs = PlaybackBinder.this.scheduleProgress();
                    long durationMs = player == null ? 0L : player.getDuration();
                    long position = toSeconds(PlaybackBinder.this, positionMs);
                    long duration = toSeconds(PlaybackBinder.this, durationMs);

                    PlaybackBinder.this.positionSeconds = position;
                    PlaybackBinder.this.durationSeconds = duration;

                    // Full-play fires when the rounded position reaches the second before the end;
                    // for a 180 s item that is position 179. An unset or zero duration rounds to 0
                    // and never triggers it.
                    if (duration > 0 && (position > 0) && (position == duration - 1)) {
                        // Audio playlists first flush the progress span and then send a full-play
                        // report with the duration in seconds. Other playlists send an audio_play
                        // report that uses the foreground tag as sourceType.
                        if (isAudio()) {
                            reportProgress(getCurrentAudioId(), null);
                            Report.Builder builder = new Report.Builder();
                            builder.itemId = getCurrentAudioId();
                            builder.channelId = getForegroundTag();
                            builder.sourceType = "6";
                            builder.action = "listen_player_fullplay";
                            builder.refer = "listen_player_play";
                            builder.intervalTime = duration;
                            builder.actionParam = "1";

                            NewsUtils.reportNewsEvent(builder.build());
                        } else {
                            Report.Builder builder = new Report.Builder();
                            builder.action = "audio_play";
                            builder.refer = "listen_player_fullplay";
                            builder.channelId = getForegroundTag();
                            builder.sourceType = getForegroundTag();
                            builder.intervalTime = duration;
                            builder.itemId = getCurrentAudioId();
                            builder.actionParam = "1";

                            NewsUtils.reportNewsEvent(builder.build());
                        }
                    }
                }
            };

            // The notification manager is first enabled, building its notification if it is
            // already in the foreground with a player. It is then given this binder as its player,
            // its listener and its stop action as a completion listener, and finally started in
            // the foreground.
            controller = PlaybackNotificationManager.create(AppContext.context,
                    new NotificationCallbackImpl(this));
            controller.serviceBinder = new ServiceBinderImpl(service);
            if (!controller.enabled) {
                controller.enabled = true;
                if (controller.isForeground && controller.player != null) {
                    controller.buildNotification();
                }
            }
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // getPlaybackLooper returns the calling thread's looper, so this check holds on the
            // main thread.
            NewsUtils.checkArgument(getPlaybackLooper() == Looper.getMainLooper());
            controller.player = this;
            addPlayerListener(controller.playerListener);
            addCompletionListener(controller.stopAction);
            controller.startForeground();
        }

        @Override
        public boolean isAudio() {
            // Audio mode is decided by the first entry alone: it counts when its ListArticle tag
            // has an audioVO with a non-empty title. An empty playlist is never audio.
            if (playlist.getSize() > 0) {
                Object tag = playlist.getMediaSource(0).getTag();
                if (tag instanceof ListArticle && !TextUtils.isEmpty(((ListArticle) tag).audioVO.title)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isPlaying() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());

            // Counts as playing only when the player exists, is neither ended nor idle, and is set
            // to play when ready. Buffering with play-when-ready therefore counts as playing.
            return player != null
                    && player.getPlaybackState() != Player.STATE_ENDED
                    && player.getPlaybackState() != Player.STATE_IDLE
                    && player.getPlayWhenReady();
        }

        @Override
        public void play() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            if (player == null) {
                return;
            }

            // Re-prepares from the concatenated playlist without resetting position or state when
            // getPlayerError() is non-null or the player is idle or ended. This lets play restart after
            // playback stopped.
            if (playlist != null && (player.getPlayerError() != null || getPlaybackState() == Player.STATE_IDLE || getPlaybackState() == Player.STATE_ENDED)) {
                player.prepare(playlist, false, false);
            }
            player.setPlayWhenReady(true);
        }

        @Override
        public boolean next() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());

            if (player == null) {
                return false;
            }

            // The index from getNextWindowIndex() is used only when it falls inside the playlist. Otherwise nothing
            // happens and false is returned.
            int nextIndex = player.getNextWindowIndex();
            if (nextIndex >= 0 && nextIndex < playlist.getSize()) {
                // prepare() is called before seeking so a stopped player can load the next window.
                // C.TIME_UNSET lands at that window's default start. Seek exceptions are swallowed
                // and true is still returned.
                player.prepare();
                try {
                    player.seekTo(nextIndex, C.TIME_UNSET);
                } catch (Exception ignore) {
                }
                if (!player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                }
                return true;
            }

            return false;
        }

        @Override
        public void playArticle(String playListName, ListArticle article) {
            // A single article goes through the full setPlaylist path, including the audio cache
            // check and the API fetch.
            setPlaylist(playListName, Collections.singletonList(article));
        }

        @SuppressLint("CheckResult")
        @Override
        public void setPlaylist(String playListName, List<ListArticle> list) {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());

            // A null or empty list leaves the current playlist untouched.
            if (list == null || list.isEmpty()) {
                return;
            }

            // The outgoing item's span is reported while that item is still the current window,
            // before the clear below removes it.
            if (isAudio()) {
                reportProgress(getCurrentAudioId(), null);
            }

            this.playListName = playListName;

            if (playlist != null) {
                playlist.clear();
            }

            addToPlaylist(list, null);

            if (player != null) {
                // Resets position and state, and stays paused until a caller plays.
                player.prepare(playlist, true, true);
                player.setPlayWhenReady(false);
            }

            if (player == null) {
                return;
            }

            // For audio, the first article's id becomes lastPlayId and is announced with no
            // previous id. A non-audio list just restores repeat mode 2 and stops here.
            if (isAudio()) {
                lastPlayId = list.get(0).id;
                RxBus.Holder.INSTANCE.subject.onNext(new StringPairEvent(list.get(0).id, null));
            } else {
                player.setRepeatMode(2);
                return;
            }

            // A new audio playlist may page again in both directions, and repeat mode 0 stops it
            // from wrapping around at the end.
            isFrontLoading = false;
            isBackLoading = false;

            player.setRepeatMode(0);
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // The prepare above reset the position, so this seeks to the start of the current
            // window.
            seekToWindow(player != null ? player.getCurrentWindowIndex() : -1, 0L);

            //缓存的playlist里是不是已经有了我们刚刚点击的那个
            List<AudioVO> cachePlaylist = PlaylistCache.getInstance().getAudioList(playListName);
            // If the cached list for this playlist name already holds the clicked item, its audios
            // are appended from the cache. Otherwise orderMode is reset to 0 and up to 50 items
            // are requested for the clicked article's id. API errors, bizCodes other than 10000
            // and empty lists are ignored, which leaves only the items already set.
            boolean isAudioExistFilter = false;

            for (AudioVO audioVO : cachePlaylist) {
                if (TextUtils.equals(audioVO.id, getCurrentAudioId())) {
                    isAudioExistFilter = true;
                    break;
                }
            }

            if (isAudioExistFilter) {
                playAudios(cachePlaylist);
            } else {
                orderMode = 0;

                ListArticle clickArticle = list.get(0);

                ApiClient.createApi(ApiService.class).authorAudios(playListName, clickArticle.id, 50, orderMode).compose(NewsUtils::applyIoMainSchedulers)
                        .subscribe(new Observer<BaseResponse<AuthorAudio>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(BaseResponse<AuthorAudio> response) {
                                if (response.bizCode != 10000 || response.data == null) {
                                    return;
                                }

                                List<AudioVO> audioVOList = response.data.getAudios();

                                if (audioVOList == null || audioVOList.isEmpty()) {
                                    return;
                                }

                                playAudios(audioVOList);
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

        @SuppressLint("CheckResult")
        public final void playAudios(List<AudioVO> list) {
            // Each AudioVO becomes an article, unplayable ones are dropped and the rest become
            // tagged media sources. The SingleSubscribeOn and SingleObserveOn operators below
            // mirror subscribeOn and observeOn, both on the main thread here.
            Single<List<MediaSource>> single = Observable.fromIterable(list).map(audioVO -> AppHelper.audioToArticle(audioVO))
                    .filter(article -> {
                        if (!article.isAudio || article.audioVO == null || TextUtils.isEmpty(article.audioVO.audioUrl)) {
                            return false;
                        }

                        return true;
                    })
                    .map(article -> buildMediaSource(article))
                    .filter(mediaSource -> mediaSource != null)
                    .toList();
            Scheduler subscribeScheduler = AndroidSchedulers.mainThread();
            ObjectHelper.requireNonNull(subscribeScheduler, "scheduler is null");
            io.reactivex.internal.operators.single.SingleSubscribeOn<List<MediaSource>> scheduledSingle = new io.reactivex.internal.operators.single.SingleSubscribeOn<>(single, subscribeScheduler);
            Scheduler observeScheduler = AndroidSchedulers.mainThread();
            ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
            // Sources are appended after the existing entries, and a PlaylistDedupRunnable for
            // this binder runs on a main-thread Handler once they are added. On error the list is
            // null and only a log event is written.
            new io.reactivex.internal.operators.single.SingleObserveOn<>(scheduledSingle, observeScheduler).subscribe((extractorMediaSources, throwable) -> {
                if (extractorMediaSources == null) {
                    NewsUtils.logEvent("extractorMediaSources = null");
                }

                if (playlist != null && extractorMediaSources != null) {
                    playlist.addMediaSources(extractorMediaSources, new Handler(), new PlaylistDedupRunnable(this));
                }
            });
        }

        @NonNull
        public final MediaSource buildMediaSource(ListArticle article) {
            // The article is set as the tag so that getCurrentAudioId, getCurrentArticle and
            // isAudio can recover it from the playing window. article.audioVO must be non-null
            // with a URL; every caller in this class filters for that first.
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    mediaSourceFactory, new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                    .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).setTag(article)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(article.audioVO.audioUrl)));
            return mediaSource;
        }

        @Override
        public void setOrderMode(int mode) {
            this.orderMode = mode;
        }

        @Override
        public void setPlaylistWithAutoPlay(String listName, List<ListArticle> list, boolean shouldAutoPlay) {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // Only a non-empty list for the current playlist name is applied; lists with other
            // names are dropped silently.
            if (!TextUtils.equals(listName, playListName) || list == null || list.isEmpty()) return;
            if (playlist == null) return;

            if (shouldAutoPlay) {
                // targetIndex is the current item's position in the new list, or -1 when the item
                // is absent or no id is known.
                String currentId = getCurrentAudioId();

                boolean exists = false;
                int targetIndex = -1;
                if (!TextUtils.isEmpty(currentId)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).id, currentId)) {
                            exists = true;
                            targetIndex = i;
                            break;
                        }
                    }
                }

                // The current item is not in the new list. moveMediaSource(index, 0) and removeMediaSourceRange(1, getSize()) run on the
                // existing entries, then the new list is appended. index stays -1 when the player
                // is idle or ended.
                if (!exists) {
                    int index = -1;
                    if (player != null && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE) {
                        index = player.getCurrentWindowIndex();
                    }
                    // Example: with 6 entries and index 4 playing, entry 4 moves to 0 and entries
                    // 1 to 5 are removed. The current item keeps playing, and the new list is
                    // appended after it.
                    if (playlist.getSize() > 0) {
                        if (index > 0) {
                            playlist.moveMediaSource(index, 0);
                        }
                        if (playlist.getSize() > 1) {
                            playlist.removeMediaSourceRange(1, playlist.getSize());
                        }
                    }
                    addToPlaylist(list, null);
                } else {
                    // The current position is kept and the playlist is rebuilt from the new list.
                    // Once the sources are added, the player re-prepares and seeks back to the
                    // same item at that position.
                    pendingSeekPosition = getCurrentPosition();
                    if (playlist.getSize() > 0) {
                        playlist.clear();
                    }
                    // The list index is converted to a playlist index by counting the playable
                    // articles before it, because addToPlaylist drops the rest. In [audio, text,
                    // audio, current], targetIndex 3 becomes 2.
                    int audioIndex = 0;
                    for (int i = 0; i < targetIndex; i++) {
                        ListArticle article = list.get(i);
                        if (article.isAudio && article.audioVO != null && !TextUtils.isEmpty(article.audioVO.audioUrl)) {
                            audioIndex++;
                        }
                    }
                    int finalTargetIndex = audioIndex;
                    addToPlaylist(list, () -> {
                        if (player != null) {
                            player.prepare(playlist, true, true);
                            // 优先使用待定的跳转位置
                            if (finalTargetIndex < playlist.getSize()) {
                                if (pendingSeekPosition >= 0) {
                                    seekToWindow(finalTargetIndex, pendingSeekPosition);
                                } else {
                                    seekToWindow(finalTargetIndex, 0);
                                }
                            } else {
                                // An index past the end of the playlist falls back to window 0 at
                                // its start.
                                seekToWindow(0, 0);
                            }
                            player.setPlayWhenReady(true);
                        }
                    });
                }
            } else {
                // Without auto-play, the new list is only appended to the existing playlist.
                addToPlaylist(list, null);
            }
        }

        @Override
        public String getCurrentAudioId() {
            // Returns the tag id of the playing window, "" when that tag is null, and lastPlayId
            // when the player is null or its window falls outside the playlist.
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());

            if (player != null) {
                int windowIndex = player.getCurrentWindowIndex();

                if (windowIndex >= 0 && playlist != null && windowIndex < playlist.getSize()) {
                    MediaSource mediaSource = playlist.getMediaSource(windowIndex);
                    if (mediaSource != null) {
                        ListArticle currentAudioVO = (ListArticle) mediaSource.getTag();
                        return currentAudioVO != null ? currentAudioVO.id : "";
                    }
                }
            }

            return lastPlayId;
        }

        @Override
        public List<ListArticle> getPlaylist() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());

            // Builds a new list on every call; entries whose tag is null or not a ListArticle are
            // skipped.
            List<ListArticle> list = new ArrayList<>();
            if (playlist == null) {
                return list;
            }

            for (int i = 0; i < playlist.getSize(); i++) {
                MediaSource innerMediaSource = playlist.getMediaSource(i);
                if (innerMediaSource.getTag() == null) {
                    continue;
                }
                if (innerMediaSource.getTag() instanceof ListArticle) {
                    list.add((ListArticle) innerMediaSource.getTag());
                }
            }
            return list;
        }

        // Reverses the order of the playlist and flips the fetch direction.
        @Override
        public void clearPlaylist() {
            if (!isAudio()) {
                return;
            }

            // Non-audio playlists are left as they are. Reversal example: [A, B, C] becomes [B, C,
            // A] after the first move and [C, B, A] after the second; the last move changes
            // nothing.
            int size = playlist.getSize();

            for (int i = 0; i < size; i++) {
                playlist.moveMediaSource(0, size - i - 1);
            }

            orderMode = orderMode == 1 ? 0 : 1;
        }

        @Override
        public int getProgressPercent() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // Position as a whole percentage of the duration, so 30000 of 120000 ms gives 25; -1
            // without a player.
            return player != null ? (int) ((player.getCurrentPosition() * 1.0f / player.getDuration() * 100)) : -1;
        }

        @Override
        public void addCompletionListener(PlaybackCompletionListener listener) {
            progressListeners.add(new WeakReference<>(listener));
        }

        @Override
        public void seekToIndex(int index) {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // Out-of-range indexes and a missing player are ignored, and seek exceptions are
            // swallowed.
            if (player != null && index >= 0 && index < playlist.getSize()) {
                try {
                    player.seekTo(index, 0L);
                } catch (Exception ignore) {
                }
            }
        }

        @Override
        public boolean isAudioInQueue(String audioId) {
            // Besides checking membership, a match seeks the player to that entry's default start,
            // so this call switches playback. It returns true even if the seek throws, and false
            // for a queued id when there is no player.
            int size = playlist.getSize();
            for (int i = 0; i < size; i++) {
                MediaSource innerMediaSource = playlist.getMediaSource(i);
                Object tag = innerMediaSource.getTag();
                if (tag instanceof ListArticle && TextUtils.equals(((ListArticle) tag).id, audioId)
                        && player != null && i < playlist.getSize()) {
                    //直接playlist切到对应的index
                    try {
                        player.seekTo(i, C.TIME_UNSET);
                    } catch (Exception ignore) {
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Static so the listener can call it with the binder. Audio playlists write a history row
         * (type 2, the article's id, the current time, its audioVO) through
         * NewsUtils.applyIoSchedulers and report with sourceType 6. Other playlists send a plain
         * audio_play report.
         */
        public static void reportPlayEvent(PlaybackBinder binder, String id) {
            if (binder.isAudio()) {
                ListArticle article = binder.getCurrentArticle();
                if (article != null) {
                    Observable.create(emitter -> {
                        HistoryDao historyDao = DBManager.getInstance(AppContext.context).historyDao();
                        ListHistory history = new ListHistory();
                        history.setType(2);
                        history.setHistoryId(article.id);
                        history.setReadTime(System.currentTimeMillis());
                        history.setAudioVO(article.audioVO);
                        historyDao.insert(history);
                    })
                            .compose(NewsUtils::applyIoSchedulers)
                            .subscribe();
                }

                Report.Builder builder = new Report.Builder();
                builder.itemId = id;
                builder.channelId = getForegroundTag();
                builder.sourceType = "6";
                builder.action = "audio_play";
                builder.refer = "listen_player_play";

                NewsUtils.reportNewsEvent(builder.build());
            } else {
                Report.Builder builder = new Report.Builder();
                builder.action = "audio_play";
                builder.itemId = id;
                builder.channelId = getForegroundTag();
                builder.refer = "listen_player_play";

                NewsUtils.reportNewsEvent(builder.build());
            }
        }

        /**
         * Reports the share of the item played since playStartTime and then restarts the span. It
         * does nothing for non-audio playlists, when no span is running, for spans under one
         * second, for a negative duration, or when the ratio exceeds 1; a zero duration gives
         * infinity and is skipped too. Example: 12 s into a 240000 ms item gives actionParam 0.05
         * and intervalTime 12.
         */
        public final void reportProgress(String id, @Nullable Long realDuration) {
            if (!isAudio()) {
                return;
            }

            if (playStartTime <= 0L) {
                return;
            }

            long positionMs = System.currentTimeMillis() - playStartTime;

            if (positionMs < 1000L) {
                return;
            }

            // realDuration overrides the player's duration, so the previous item can be measured
            // after the player has moved on. C.TIME_UNSET is negative and stops the report here.
            long durationMs = realDuration != null ? realDuration : getDuration();
            if (durationMs < 0) {
                return;
            }

            float progress = positionMs * 1.0f / durationMs;
            if (progress > 1.0f) {
                return;
            }

            // An empty id falls back to the current item, and nothing is sent if that is empty
            // too.
            if (TextUtils.isEmpty(id)) {
                id = getCurrentAudioId();
            }
            if (TextUtils.isEmpty(id)) {
                return;
            }

            // Locale.US keeps '.' as the decimal point whatever the device locale is.
            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String format = decimalFormat.format(progress);

            Report.Builder builder = new Report.Builder();
            builder.action = "audio_play";
            builder.itemId = id;
            builder.channelId = getForegroundTag();
            builder.sourceType = "6";
            builder.refer = "listen_player_progress";
            builder.intervalTime = positionMs / 1000;
            builder.actionParam = format;

            NewsUtils.reportNewsEvent(builder.build());

            // Restarting the span makes repeated calls report separate intervals instead of
            // counting the same time twice.
            playStartTime = System.currentTimeMillis();
        }

        public final void reportCompletion(String prevId) {
            if (isAudio()) {
                return;
            }

            // Both values must be above zero. The ratio has two decimals, so 45 of 180 s is sent
            // as 0.25 with intervalTime 45.
            if (positionSeconds <= 0L || durationSeconds <= 0L) {
                return;
            }

            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String result = decimalFormat.format(positionSeconds * 1.0f / durationSeconds);

            Report.Builder builder = new Report.Builder();
            builder.action = "audio_play";
            builder.itemId = prevId;
            builder.channelId = getForegroundTag();
            builder.sourceType = getForegroundTag();
            builder.refer = "listen_player_progress";
            builder.intervalTime = positionSeconds;
            builder.actionParam = result;

            NewsUtils.reportNewsEvent(builder.build());
        }

        @Override
        public void addPlayerListener(Player.EventListener listener) {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // The static player is read once into a local, so the null check and the call use the
            // same instance.
            SimpleExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                exoPlayer.addListener(listener);
            }
        }

        /**
         * Appends playable articles as tagged sources, in list order. A given runnable runs on a
         * Handler of the calling thread once the playlist has applied the change;
         * setPlaylistWithAutoPlay relies on this to prepare and seek only after the new sources
         * exist.
         */
        public final void addToPlaylist(List<ListArticle> list, @Nullable Runnable actionOnSourceInfoRefreshed) {

            if (list == null || list.isEmpty()) {
                return;
            }

            List<MediaSource> mediaSources = new ArrayList<>();
            for (ListArticle article : list) {
                if (article.isAudio && article.audioVO != null && !TextUtils.isEmpty(article.audioVO.audioUrl)) {
                    MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                            mediaSourceFactory, new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                            .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).setTag(article)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(article.audioVO.audioUrl)));

                    mediaSources.add(mediaSource);
                }
            }

            if (playlist != null) {
                if (actionOnSourceInfoRefreshed != null) {
                    playlist.addMediaSources(mediaSources, new Handler(), actionOnSourceInfoRefreshed);
                } else {
                    playlist.addMediaSources(mediaSources);
                }

                for (int i = 0; i < playlist.getSize(); i++) {
                    ListArticle tag = (ListArticle) playlist.getMediaSource(i).getTag();
                }
            }
        }

        @Override
        public void removePlayerListener(Player.EventListener listener) {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // A null listener or a missing player is ignored.
            if (listener != null) {
                SimpleExoPlayer exoPlayer = player;
                if (exoPlayer != null) {
                    exoPlayer.removeListener(listener);
                }
            }
        }

        @Override
        @Nullable
        public ListArticle getCurrentArticle() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            ListArticle article;

            if (player != null) {
                int windowIndex = player.getCurrentWindowIndex();

                if (windowIndex >= 0 && playlist != null && windowIndex < playlist.getSize()) {
                    MediaSource mediaSource = playlist.getMediaSource(windowIndex);
                    if (mediaSource != null) {
                        article = (ListArticle) mediaSource.getTag();
                        return article;
                    }
                }
            }

            return null;
        }

        @Override
        public void pause() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());

            if (player != null) {
                // Only clears play-when-ready, so the player keeps its source and position, and
                // play() resumes without re-preparing.
                player.setPlayWhenReady(false);
            }
        }

        @Override
        public void prepare() {
            if (player != null && playlist != null) {
                // Unlike play, this always resets position and state, so playback returns to the
                // timeline's default start.
                player.prepare(playlist, true, true);
            }
        }

        @Override
        public long getDuration() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // -1 without a player; otherwise the player's value, which is C.TIME_UNSET while the
            // duration is unknown.
            return player == null ? -1L : player.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            return player == null ? -1L : player.getCurrentPosition();
        }

        @Override
        public int getPlaybackState() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // A released player reads as STATE_IDLE, which play() treats as needing a prepare.
            return player != null ? player.getPlaybackState() : Player.STATE_IDLE;
        }

        @Override
        public void release() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // The end of the current item is announced with a null new id and its completion is
            // reported before the player goes away, because getCurrentAudioId needs the player to
            // read the window.
            RxBus.Holder.INSTANCE.subject.onNext(new StringPairEvent(null, getCurrentAudioId()));
            reportCompletion(getCurrentAudioId());
            if (player != null) {
                // stop(true) resets the player before release. Nulling the static field makes the
                // next PlaybackBinder build a new player.
                player.stop(true);
                player.release();
                player = null;
            }
        }

        @Override
        public void seekToWindow(int windowIndex, long windowPositionMs) {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // Window indexes are checked against the playlist size before seeking, and seek
            // exceptions are swallowed.
            if (player == null || windowIndex < 0 || windowIndex >= playlist.getSize()) {
                return;
            }

            try {
                player.seekTo(windowIndex, windowPositionMs);
            } catch (Exception e) {
            }
        }

        @Override
        public boolean isPrepared() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // Reflects only the play-when-ready flag, not whether media has actually been
            // prepared.
            return player != null && player.getPlayWhenReady();
        }

        @Override
        public Timeline getTimeline() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            return player == null ? null : player.getCurrentTimeline();
        }

        @Override
        public PlaybackParameters getPlaybackParameters() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            return player == null ? null : player.getPlaybackParameters();
        }

        @Override
        public Player getPlayer() {
            return player;
        }

        @Override
        public String getCurrentPlaylistId() {
            return currentPlayingId;
        }

        @Override
        public int getBufferedPercentage() {
            return orderMode;
        }

        @Override
        public int getPlayState() {
            NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
            // -1 when there is no controller; otherwise the notification manager's last recorded
            // state.
            return controller != null ? controller.lastState : -1;
        }

        @Override
        public Looper getPlaybackLooper() {
            // Falls back to the main looper on threads without one; the constructor checks that
            // the result is the main looper.
            Looper looper = Looper.myLooper();
            return looper == null ? Looper.getMainLooper() : looper;
        }

        @Override
        public String getPlayListName() {
            return playListName;
        }

        // Returns the current position and reschedules the progress updater based on playback speed.
        public long scheduleProgress() {
            long position;
            Timeline timeline;
            if (player != null && (timeline = player.getCurrentTimeline()) != null && !timeline.isEmpty()) {
                position = player.getCurrentPosition();
            } else {
                position = 0L;
            }
            // Any pending updater is removed first, so repeated calls keep a single queued
            // updater.
            mainHandler.removeCallbacks(progressUpdater);
            int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
            if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                boolean playWhenReady = player.getPlayWhenReady();
                // The delay is 1000 ms unless playing in READY. When playing, speeds up to 0.1
                // keep 1000 ms, speeds above 5 use 200 ms, and speeds in between align the next
                // tick to the media-time period computed below.
                long delayMs = 1000L;
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    float speed = player.getPlaybackParameters().speed;
                    if (!(speed <= 0.1F)) {
                        if (speed <= 5.0F) {
                            // At speed 1 the period is 1000 ms; at 0.5, round(2) gives 500 ms; at
                            // 2, round(0.5) is 1, so the period stays 1000 ms.
                            long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1.0F / speed));
                            // Example at speed 1 and position 2300: 1000 - 300 = 700 ms. At 2900
                            // the result would be 100, under a fifth of the period, so a whole
                            // period is added to give 1100 ms and avoid a tick that comes too
                            // soon.
                            long mediaTimeDelayMs = mediaTimeUpdatePeriodMs - position % mediaTimeUpdatePeriodMs;
                            if (mediaTimeDelayMs < mediaTimeUpdatePeriodMs / 5L) {
                                mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
                            }
                            // Converts media time to wall time, so at speed 2 a 700 ms media delay
                            // becomes 350 ms.
                            delayMs = speed != 1.0F ? (long) (mediaTimeDelayMs / speed) : mediaTimeDelayMs;
                        } else {
                            delayMs = 200L;
                        }
                    }
                }
                mainHandler.postDelayed(progressUpdater, delayMs);
            }
            return position;
        }

        // Rounds milliseconds to seconds; an unset time counts as zero.
        public static long toSeconds(PlaybackBinder binder, long positionMs) {
            // C.TIME_UNSET is a large negative value, so an unknown time is turned into 0 before
            // rounding.
            if (positionMs == C.TIME_UNSET) {
                positionMs = 0;
            }
            // Adding 500 rounds to the nearest second: 1499 ms gives 1, and 1500 ms gives 2.
            return (positionMs + 500) / 1000;
        }

        /**
         * Hands this binder to the notification manager, which reads the playlist and the current
         * audio id through it.
         */
        public static class NotificationCallbackImpl implements PlaybackNotificationManager.NotificationCallback {
            public final PlaybackBinder controller;

            public NotificationCallbackImpl(PlaybackBinder controller) {
                this.controller = controller;
            }
        }

        /**
         * Hands the service to the notification manager for entering and leaving the foreground.
         */
        public static class ServiceBinderImpl implements PlaybackNotificationManager.ServiceBinder {
            public final Service service;

            public ServiceBinderImpl(Service service) {
                this.service = service;
            }
        }
    }
}
