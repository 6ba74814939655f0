/*
 * Owns one ExoPlayer and moves it between PlayView instances, picking a media source from the URL
 * and remembering a resume point per key. Type "202" items are keyed by video id and need a URL
 * resolved by UrlResolveTask, which calls back into playUrl; for other types the id argument is
 * itself the URL and the key. Static maps share resume points and resolved URLs across manager
 * instances. A broadcast receiver registered in the constructor can hold playback on mobile data
 * or network loss and replay through playUrl when Wi-Fi returns, while PlayerEventListener does
 * play-time accounting and then forwards each player state to onPlaybackStateChanged.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.news.player.widget.BaseVideoView;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.stub.api.StubCallback;
import app.stub.api.StubListener;
import app.task.AsyncLoadTask;
import com.google.android.exoplayer2.ui.PlayerView;
import app.video.player.view.PlayView;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import app.device.DeviceUtils;

public class VideoPlaybackManager implements CacheCallback, StubListener {

    /**
     * Resume point per key (video id for "202", URL otherwise) as window index and position in ms;
     * saveProgress writes it, playUrl seeks to it before prepare, and clearSavedPosition removes
     * it at the end of playback.
     */
    public static Map<String, Pair<Integer, Long>> resumePositions = new LinkedHashMap<>(16);
    /**
     * Static and only ever set to true in this class, so once any manager shows the mobile-data
     * prompt, neither play() nor the receiver shows it again in the process.
     */
    public static boolean mobileWarningShown = false; // 一次性标记
    /**
     * Starts true, and each mobile-data prompt path requires it to be false, so with this value no
     * prompt is shown.
     */
    public boolean mobileConfirmed = true; // 是否已确认使用移动网络播放

    /**
     * Video id to resolved URL, filled by UrlResolveTask; a hit lets play() and the Wi-Fi replay
     * skip resolving.
     */
    public static LinkedHashMap<String,String> resolvedUrls = new LinkedHashMap<>();

    public BaseVideoView.PlaybackEventListener eventListener = null;
    public Application application;
    public final SimpleExoPlayer player;
    public final PlayerCacheFactory mediaSourceFactory;
    public final LoadErrorHandlingPolicy loadErrorPolicy;

    /**
     * Registered in the constructor for both player-state and video-size callbacks.
     */
    public PlayerEventListener playerListener = new PlayerEventListener();
    // for playback
    public AsyncLoadTask currentTask;
    /**
     * currentUrl is the key for non-"202" types and currentVideoId for "202"; currentType decides
     * which one saveProgress, clearSavedPosition and playUrl read.
     */
    public String currentUrl;
    public String currentVideoId;
    public String currentType;
    /**
     * Set by playUrl and consumed at the next STATE_READY, e.g. playUrl at 10000 ms and ready at
     * 11200 ms reports 1200 to onPositionChanged; it is then zeroed so later READY states report
     * nothing.
     */
    public long bufferStartMs;
    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering the receiver delivers the current
     * state at once; this flag swallows that delivery.
     */
    public boolean ignoreNextChange = true;
    /**
     * Holds "", "mobile", "wifi" or "null"; on network loss it decides between the prompt path and
     * the network-error path.
     */
    public String lastNetworkType = "";
    // for statistic
    public long segmentStartMs;
    /**
     * Played time not yet reported to the event listener; reset to 0 after each onProgressUpdate
     * and when playUrl starts a new item.
     */
    public long playedMs;
    public long lastEventMs;
    @Nullable
    public PlayView currentView;
    @Nullable
    public StubCallback playViewListener;
    /**
     * resume() acts only while this is set, and clears it so a second call does nothing.
     */
    public boolean pendingResume;
    /**
     * Set whenever playback is held for network reasons; a later Wi-Fi broadcast with this set
     * replays the current item, and playUrl and release clear it.
     */
    public boolean pausedByNetwork = false;

    /**
     * The segment clock restarts before playing so paused time is not counted, then the current
     * state is pushed through onPlaybackStateChanged to update the loading indicator.
     */
    public void resume() {
        if (pendingResume) {
            pendingResume = false;
            this.markSegmentStart();
            this.player.setPlayWhenReady(true);
            onPlaybackStateChanged(true, player.getPlaybackState());
        }
    }

    public void pause() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @SuppressLint("StaticFieldLeak")
    public void play(final String videoType,final String videoID, PlayView playView) {
        // Example: with currentType "202" and currentVideoId "a", play("202","a") gives true and
        // only moves the view; a non-"202" call matches only when the current type is also
        // non-"202" and currentUrl equals the passed URL.
        boolean sameUrl = false;
        if(TextUtils.equals("202",videoType)){
            sameUrl = TextUtils.equals("202", currentType) && TextUtils.equals(currentVideoId, videoID);
        }else{
            sameUrl = !TextUtils.equals("202", currentType) && TextUtils.equals(currentUrl, videoID);
        }

        playViewListener = playView.getPlayViewListener();

        // Holds Wi-Fi connectivity, not general availability; the gate below uses it as "not on
        // Wi-Fi".
        boolean netWorkAvaible = DeviceUtils.isWifiConnected(application);


        ConnectivityManager connectivityManager = (ConnectivityManager)
                application.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (connectivityManager != null){
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null){
                isAvailable = activeNetworkInfo.isAvailable();
            }
        }

        // An empty id reports error code 0 before any state changes, so the current view keeps
        // playing.
        if (TextUtils.isEmpty(videoID)) {
            if(playViewListener!=null)
                playViewListener.onPlayError(0);
            return;
        }

        // Holds playback only when mobile use is unconfirmed, Wi-Fi is absent and the prompt has
        // not been shown; onNetworkChanged gets false here, while the receiver passes true.
        if (!mobileConfirmed && !netWorkAvaible && !mobileWarningShown) {
            pausedByNetwork = true;
            mobileWarningShown = true;
            if(playViewListener!=null)
                playViewListener.onNetworkChanged(false);
            return;
        }

        boolean isVideo = "202".equals(videoType);
        if(isVideo){
            if (sameUrl) {
                switchView(playView);
                return;
            }
            // A previously resolved URL skips the loading indicator and the background task.
            String resolved = resolvedUrls.get(videoID);
            if(!TextUtils.isEmpty(resolved)) {//说明已经解析过,直接播放
                playUrl(videoType,videoID,resolved,playView);
                return;
            }
            if(playViewListener!=null)
                playViewListener.setLoading(true);

            // The outgoing view's position is saved and the player reset before the new item's
            // state is recorded, since saveProgress reads the current keys.
            if (currentView != null) {
                saveProgress();
                currentView.unbindPlayer();
                player.stop(true);
            }

            // State is recorded before resolving so a repeated play() of the same id during
            // loading takes the sameUrl path instead of starting a second task.
            currentType = videoType;
            if(TextUtils.equals("202",videoType)){
                currentVideoId = videoID;
            }else{
                currentUrl = videoID;
            }
            currentView = playView;
            currentView.bindPlayer(this, this);
            playViewListener = currentView.getPlayViewListener();
            eventListener = playView.getEventListener();

            long startTime = System.currentTimeMillis();


            // caching true makes onPostExecute store the URL in resolvedUrls; THREAD_POOL_EXECUTOR
            // runs the task in parallel instead of AsyncTask's serial default.
            UrlResolveTask task = new UrlResolveTask(this,application,videoID,videoType,playView);
            currentTask = task;
            task.caching = true;
            task.active = true;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoID);

        }else{
            if (sameUrl) {
                switchView(playView);
            } else {
                // The URL goes in as videoUrl with an empty id; playUrl keys non-"202" items by
                // the URL.
                playUrl(videoType,"",videoID, playView);
            }
        }
    }


    /**
     * Example: segment started at 5000 ms and called at 8000 ms adds 3000 to playedMs and starts a
     * new segment at 8000.
     */
    public static void accumulatePlayTime(VideoPlaybackManager manager){
        long now = System.currentTimeMillis();
        manager.playedMs += (now - manager.segmentStartMs);
        manager.markSegmentStart();
    }

    /**
     * A null URL returns with no state change. Otherwise it saves and detaches the previous view,
     * resets play-time counting, records the keys, binds the view, builds the source and prepares,
     * seeking first to any saved resume point.
     */
    public final void playUrl( String videoType,String videoID,String videoUrl,PlayView playView) {
        if (videoUrl == null)
            return;
        pausedByNetwork = false;

        if (currentView != null) {
            saveProgress();
            currentView.unbindPlayer();
            player.stop(true);
        }

        // Played time restarts for the new item; anything unreported from the previous one is
        // dropped here.
        playedMs = 0;
        markSegmentStart();

        eventListener = playView.getEventListener();
        if (eventListener != null) {
            eventListener.onCompletion();
        }

        bufferStartMs = System.currentTimeMillis();
        // set state
        currentType = videoType;
        if(TextUtils.equals("202",videoType)){
            currentVideoId = videoID;
        }else{
            currentUrl = videoUrl;
        }
        currentView = playView;
        currentView.bindPlayer(this, this);
        playViewListener = currentView.getPlayViewListener();

        // do play
        Uri uri = Uri.parse(videoUrl);
        // Util.inferContentType's result picks the source: DASH, SmoothStreaming, HLS, or the extractor-based
        // source for any other file; any other value throws.
        int type = Util.inferContentType(uri);

        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH: {
                DashMediaSource.Factory factory = new DashMediaSource.Factory(mediaSourceFactory);
                factory.setLoadErrorHandlingPolicy(loadErrorPolicy);
                mediaSource = factory.createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.TYPE_SS: {
                SsMediaSource.Factory factory = new SsMediaSource.Factory(mediaSourceFactory);
                factory.setLoadErrorHandlingPolicy(loadErrorPolicy);
                mediaSource = factory.createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.TYPE_HLS: {
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(mediaSourceFactory);
                factory.setLoadErrorHandlingPolicy(loadErrorPolicy);
                mediaSource = factory.createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            case C.TYPE_OTHER: {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // The progressive source uses the default extractors and the library's default
                // loading-check interval.
                mediaSource = new ProgressiveMediaSource.Factory(mediaSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(uri));
                break;
            }
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }

        // Set before prepare so playback begins as soon as the player reaches READY.
        player.setPlayWhenReady(true);

        // With a saved point, seekTo runs before prepare and both reset flags are false so prepare
        // keeps that position; e.g. saved (0, 42000) starts window 0 at 42 s, while no entry
        // starts from 0.
        boolean withReset = true;
        boolean resetPosition = true;

        String requestUrl = TextUtils.equals("202",currentType) ? currentVideoId :currentUrl;
        Pair<Integer, Long> savedPosition = resumePositions.get(requestUrl);
        if (savedPosition != null) {
            withReset = false;
            resetPosition = false;
            player.seekTo(savedPosition.first,savedPosition.second);
        }

        player.prepare(mediaSource,resetPosition,withReset);
        currentView.onPlayStarted();

    }

    /**
     * Does nothing when no view is bound or the target is already bound. switchTargetView moves
     * rendering to the new PlayerView without stopping the player, so no progress is saved; the
     * state is pushed again so the new view's loading indicator matches.
     */
    public final void switchView(PlayView playView) {
        if (currentView == null || currentView == playView) {
            return;
        }
        PlayerView.switchTargetView(player, currentView.getPlayerView(), playView.getPlayerView());

        currentView = playView;
        currentView.bindPlayer(this, this);
        playViewListener = currentView.getPlayViewListener();
        onPlaybackStateChanged(true, player.getPlaybackState());
    }

    /**
     * Cancelling the task first keeps a late resolve result out of onPostExecute, and saveProgress
     * runs before the keys are emptied because it reads them; afterwards the empty keys make
     * saveProgress a no-op.
     */
    public void release() {
        pausedByNetwork = false;
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        saveProgress();
        currentUrl = "";
        currentVideoId = "";
        currentType = "";
        player.setPlayWhenReady(false);
        player.stop(true);
        if (currentView != null) {
            currentView.unbindPlayer();
        }
        currentView = null;
        playViewListener = null;
    }

    /**
     * The key follows currentType; an empty key means nothing is saved.
     */
    public final void saveProgress() {
        boolean isVideo = TextUtils.equals("202",currentType);
        String requestUrl = isVideo ? currentVideoId : currentUrl;
        if (!TextUtils.isEmpty(requestUrl)) {
            int window = player.getCurrentWindowIndex();
            long position = player.getCurrentPosition();
            // At or past the value from player.getDuration() the entry is removed instead, so a later play
            // of this key finds no saved position.
            if (position >= player.getDuration()) {
                clearSavedPosition();
                return;
            }
            // Example: a saved 10000 ms and a current 10600 ms differ by 600, so nothing happens;
            // at 11200 ms the entry is replaced, play time is accumulated if playing, and the
            // total is reported.
            Pair<Integer, Long> savedPosition = resumePositions.get(requestUrl);
            //只有在差距不太小的时候才更新，否则没必要经常更新
            if (savedPosition == null || Math.abs(savedPosition.second - position) >= 1000) {
                //累计播放时长
                if (player.getPlayWhenReady())
                    accumulatePlayTime(this);

                // playedMs is reset only after a report, so with no listener it keeps growing
                // until playUrl or prepareReplay resets it.
                if(eventListener != null) {
                    eventListener.onProgressUpdate(playedMs, player.getDuration());
                    playedMs = 0; //Reset after saved
                }

                savedPosition = new Pair<>(window, position);
                resumePositions.put(requestUrl, savedPosition);
            }
        }
    }

    /**
     * Before a replay from the start: play time counts afresh and the view shows playback again.
     */
    public final void prepareReplay() {
        playedMs = 0;
        markSegmentStart();
        if (currentView != null) {
            currentView.onPlayStarted();
        }
    }

    /**
     * Called at the end of playback so the next play of this key starts from the beginning.
     */
    public final void clearSavedPosition() {
        String requestUrl = TextUtils.equals("202",currentType) ? currentVideoId :currentUrl;
        resumePositions.remove(requestUrl);
    }

    public final void markSegmentStart() {
        segmentStartMs = System.currentTimeMillis();
    }


    /**
     * Called from PlayerEventListener, resume() and switchView(). BUFFERING shows loading only
     * when playback is wanted; READY reports the first buffering time once and hides loading;
     * ENDED reports the duration through onSeekTo when playWhenReady is true, removes the resume
     * point and shows replay; IDLE and ENDED tell the view playback stopped.
     */
    public final void onPlaybackStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING: {
                if (playWhenReady){
                    if(playViewListener!=null)
                        playViewListener.setLoading(true);

                }
                break;
            }
            case Player.STATE_READY: {
                if (eventListener != null) {
                    if (bufferStartMs != 0) {
                        long bufferEndMs = System.currentTimeMillis();
                        eventListener.onPositionChanged(bufferEndMs - bufferStartMs);
                        bufferStartMs = 0; //Reset after buffered
                    }
                }
                if(playViewListener!=null)
                    playViewListener.setLoading(false);
                break;
            }
            case Player.STATE_ENDED: {
                if (eventListener != null && playWhenReady)
                    eventListener.onSeekTo(player.getDuration());
                clearSavedPosition();
                if(playViewListener!=null)
                    playViewListener.showReplay();

                if (currentView != null) {
                    currentView.onPlayStopped();
                }
                break;
            }
            case Player.STATE_IDLE:{
                if (currentView != null) {
                    currentView.onPlayStopped();
                }
               break;
            }
        }
    }


    /**
     * 在VideoPlaybackManager构造函数中注册该广播
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if(ignoreNextChange){//忽略第一次广播
                    ignoreNextChange = false;
                    return;
                }
                // 获得网络连接管理器
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获得NetworkInfo对象
                NetworkInfo activeNetWorkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetWorkInfo != null && activeNetWorkInfo.isAvailable()) {
                    // 判断MOBILE
                    if (activeNetWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                        lastNetworkType = "mobile";

                        if (!mobileConfirmed && !mobileWarningShown) {
                            mobileWarningShown = true;
                            pause();
                            pausedByNetwork = true;
                            if(playViewListener!=null)
                                playViewListener.onNetworkChanged(true);
                        }
                    } else if (activeNetWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {// 判断WIFI

                        lastNetworkType = "wifi";

                        if (pausedByNetwork) {
                            pausedByNetwork = false;
                            // The hold flag is cleared before this check, so a view whose window
                            // is hidden is not replayed by this broadcast.
                            if (currentView instanceof BaseVideoView && ((BaseVideoView)currentView).getWindowVisibility() != View.VISIBLE) {
                                return;
                            }
                            if(currentView != null){//重新唤起

                                //如果已经解析过，就直接播放
                                if(TextUtils.equals("202",currentType)){
                                    // A "202" item is replayed only if its URL was already
                                    // resolved; otherwise nothing restarts here.
                                    String resolved = resolvedUrls.get(currentVideoId);
                                    if(!TextUtils.isEmpty(resolved)) {//说明已经解析过,直接播放
                                        playUrl(currentType, currentVideoId,resolved, currentView);

                                    }
                                }else{
                                    // currentUrl serves as both id and URL because playUrl keys
                                    // non-"202" items by the URL.
                                    playUrl(currentType, currentUrl, currentUrl, currentView);
                                }
                            }
                        }
                    }
                } else { // 无网络

                    if("wifi".equals(lastNetworkType) && !mobileConfirmed && !mobileWarningShown){
                        mobileWarningShown = true;
                        pause();
                        pausedByNetwork = true;
                        if(playViewListener!=null)
                            playViewListener.onNetworkChanged(true);
                    }else if("mobile".equals(lastNetworkType)){
                        pause();
                        pausedByNetwork = true;
                        if(playViewListener!=null)
                            playViewListener.showNetworkError("");
                    }
                    // Recording "null" means a further loss broadcast matches neither branch above
                    // and does not pause again.
                    lastNetworkType = "null";
                }
            }
        }
    }

    public NetworkChangeReceiver networkReceiver ;

    public VideoPlaybackManager(Application application) {
        super();
        this.application = application;
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(application);

        // Playback starts once 1 s is buffered, or 5 s after a rebuffer; loading keeps between 15
        // s and 30 s ahead; no back buffer is kept behind the playhead.
        final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 1000;
        final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;
        final int DEFAULT_MIN_BUFFER_MS = 15_000;
        final int DEFAULT_MAX_BUFFER_MS = 30_000;
        final boolean DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS = true;
        final int DEFAULT_BACK_BUFFER_DURATION_MS = 0;
        final boolean DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME = false;
        // setBufferDurationsMs checks each value against a smaller one: 1000 and 5000 against 0,
        // 15000 against 1000 and 5000, 30000 against 15000. Keep that ordering when changing the
        // constants.
        DefaultLoadControl mLoadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(
                        true,
                        C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(DEFAULT_MIN_BUFFER_MS,
                DEFAULT_MAX_BUFFER_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS)
                .setBackBuffer(DEFAULT_BACK_BUFFER_DURATION_MS,
                DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME)
                .build();


        player = AppUtils.createExoPlayer(application, renderersFactory, trackSelector, mLoadControl);
        player.addListener(playerListener);
        player.addVideoListener(playerListener);
        // Passed as the data source factory to every media source factory built in playUrl.
        mediaSourceFactory = new PlayerCacheFactory(application);

        // Every method ignores its arguments, so all load errors get the same answers: 2, 1000 ms,
        // and C.TIME_UNSET.
        loadErrorPolicy = new LoadErrorHandlingPolicy() {
            @Override
            public int getMinimumLoadableRetryCount(int dataType) {
                return 2;
            }

            @Override
            public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                // One second between retries, and at least two retries before a load error is
                // reported.
                return 1000L;
            }

            @Override
            public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                // C.TIME_UNSET means a failing track or variant is not excluded.
                return C.TIME_UNSET;
            }
        };

        //注册网络监听广播
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter networkChangeFilter = new IntentFilter();
            networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.application.registerReceiver(networkReceiver, networkChangeFilter);
        }
    }


    /**
     * Time accounting runs in onPlayerStateChanged before the shared state handling; video size
     * changes pick vertical full-screen mode and go to the view's listener; player errors report
     * code 0.
     */
    public class PlayerEventListener implements VideoListener, Player.EventListener {
        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.EventListener.super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onIsPlayingChanged(boolean playWhenReady) {
            Player.EventListener.super.onIsPlayingChanged(playWhenReady);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.EventListener.super.onPositionDiscontinuity(reason);
        }

        @Override
        @Deprecated
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int repeatMode) {
            Player.EventListener.super.onPlaybackSuppressionReasonChanged(repeatMode);
        }

        @Override
        public void onLoadingChanged(boolean loadingNow) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            switch (state) {
                case Player.STATE_IDLE:
                    break;
                // READY while playing starts a segment; READY while paused adds the elapsed
                // segment to playedMs.
                case Player.STATE_READY: {
                    if (playWhenReady) {
                        markSegmentStart();
                    } else {
                        accumulatePlayTime(VideoPlaybackManager.this);
                    }
                    break;
                }
                case Player.STATE_ENDED: {
                    //累计播放时长
                    accumulatePlayTime(VideoPlaybackManager.this);

                    if(eventListener != null) {
                        eventListener.onProgressUpdate(playedMs, player.getDuration());
                        playedMs = 0; //Reset after saved
                    }

                    break;
                }
            }
            VideoPlaybackManager.this.onPlaybackStateChanged(playWhenReady, state);
        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Examples: 1920x1080 gives 1.78, not vertical; 1080x1920 gives 0.56 and 1440x1080
            // gives 1.33, both vertical. A zero height gives Infinity or NaN, and neither is below
            // 1.5.
            float videoRatio = ((float) width) * 1.0f / height;

            if (currentView != null)
                currentView.setVerticalFullScreen(videoRatio < 1.5);

            BaseVideoView.PlaybackEventListener viewEventListener = null;
            if (currentView != null)
                viewEventListener = currentView.getEventListener();

            if(viewEventListener != null)
                viewEventListener.onVideoSizeChanged(width, height);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            VideoListener.super.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        /**
         * All player errors map to the same code 0 that play() uses for an empty id.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            //播放错误加载加载视图，错误视图
            if(playViewListener!=null)
                playViewListener.onPlayError(0);
        }
    }

}
