/*
 * Builds and keeps up the ongoing media-control notification for audio playback, and turns taps on
 * it into player commands. The constructor registers PlaybackActionReceiver and picks an icon tint
 * from the system's notification text colour. buildNotification draws the title and the
 * play/pause, next and close icons from playbackState and lastState, then posts the result.
 * startForeground promotes it once to the service's foreground notification and subscribes to
 * IndexEvent on RxBus; each event updates playbackState and rebuilds the notification. Button
 * broadcasts reach the receiver, which drives player and the service connector, and stop and
 * stopAction tear the notification down.
 */
package app.audio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.listening.service.AudioPlayerService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.transsnet.news.more.ngblog.R;

import java.util.LinkedList;
import java.util.List;

import app.identity.NewsUtils;
import app.util.RxBus;
import listening.audio.AudioPlayer;
import listening.audio.IndexEvent;
import listening.audio.PlaybackCompletionListener;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;

import io.reactivex.disposables.Disposable;

public class PlaybackNotificationManager {
    /**
     * Each action string is put on a PendingIntent by createActionIntent and listed in the
     * constructor's IntentFilter, so a tap on that button arrives back in onReceive.
     */
    private static final String NOTIFICATION_ACTION_STOP = "com.fentedex.news.exoplayer.stop";
    private static final String NOTIFICATION_ACTION_NEXT = "com.fentedex.news.exoplayer.next";
    private static final String NOTIFICATION_ACTION_PLAY = "com.fentedex.news.exoplayer.play";
    private static final String NOTIFICATION_ACTION_PAUSE = "com.fentedex.news.exoplayer.pause";
    private static final String NOTIFICATION_ACTION_LOADING = "com.fentedex.news.exoplayer.load";
    private static final String NOTIFICATION_ACTION_ERROR = "com.fentedex.news.exoplayer.error";
    private static final String NOTIFICATION_ACTION_NEWS_DETAIL = "com.fentedex.news.enter.news.detail";

    // 播放状态
    public volatile int playbackState = 2;
    /**
     * The next button sets this flag; while it stays set, an IndexEvent with index 2 is recorded
     * as state 3, and the first event other than 2 clears it.
     */
    public volatile boolean isStopping;
    // 通知栏上一个状态
    public int lastState = -1;

    /**
     * Channel the notification is posted to; create passes "audio", the channel it registers on
     * API 26 and later.
     */
    public final String channelId;
    public final NotificationManager notificationManager;
    public final NotificationCallback callback;
    public final Player.EventListener playerListener;
    /**
     * The constructor registers this receiver and only stopAction unregisters it;
     * receiverRegistered records which happened last, so stopAction does not unregister twice.
     */
    public PlaybackActionReceiver receiver;
    public boolean receiverRegistered;
    /**
     * Subscription to IndexEvent made by startForeground and disposed in stop when the manager
     * leaves the foreground.
     */
    public Disposable progressDisposable;

    // 停止通知并注销广播
    public PlaybackCompletionListener stopAction = () -> {
        // Unlike a plain stop, this also unregisters the receiver and sets playbackState to 5,
        // which makes later buildNotification calls skip posting while the state stays 5.
        stop();
        if (receiverRegistered && this.context != null && receiver != null) {
            this.context.unregisterReceiver(receiver);
        }
        playbackState = 5;
        // Setting lastState to -1 means the next build cannot take the state-3 pause-icon branch,
        // which needs lastState 0.
        lastState = -1;
        this.isForeground = false;
        receiverRegistered = false;
    };
    /**
     * While serviceBinder is null, startForeground and stop skip the service's startForeground and
     * stopForeground calls. While player is null, every player command in the receiver is ignored.
     */
    @Nullable public ServiceBinder serviceBinder;
    @Nullable public AudioPlayer player;
    /**
     * Makes sure the service promotion and the RxBus subscription in startForeground happen only
     * once; stop and stopAction clear it.
     */
    public boolean isForeground;
    public boolean enabled;
    public Context context;

    public interface NotificationCallback {

    }

    public interface ServiceBinder { }

    /**
     * Notifications on API 26 and later must name an existing channel, so on those versions the
     * "audio" channel is registered first, at default importance with vibration off.
     */
    public static PlaybackNotificationManager create(Context context, NotificationCallback callback) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("audio", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // 不震动
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0 });
            manager.createNotificationChannel(channel);
        }
        return new PlaybackNotificationManager(context, "audio", callback);
    }

    /**
     * Tinted icon bitmaps keyed by createIconBitmap's index; stop clears them when leaving the
     * foreground.
     */
    public SparseArray<Bitmap> bitmapCache = new SparseArray<>();

    public PlaybackNotificationManager(Context context, String channelId, NotificationCallback callback) {
        // Keeping the application context lets the receiver registration and the PendingIntents
        // outlive any Activity passed in.
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.callback = callback;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        playerListener = new PlayerEventListener();
        // One receiver handles every button action and ACTION_AUDIO_BECOMING_NOISY, which the
        // system sends when audio is about to move to the speaker, for example when headphones are
        // unplugged.
        receiver = new PlaybackActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_ACTION_PLAY);
        filter.addAction(NOTIFICATION_ACTION_STOP);
        filter.addAction(NOTIFICATION_ACTION_NEXT);
        filter.addAction(NOTIFICATION_ACTION_PAUSE);
        filter.addAction(NOTIFICATION_ACTION_LOADING);
        filter.addAction(NOTIFICATION_ACTION_NEWS_DETAIL);
        filter.addAction(NOTIFICATION_ACTION_ERROR);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // receiverRegistered is still false in a new instance, so this branch always registers;
        // the flag tells stopAction that an unregister is due.
        if (!receiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }

        // 计算通知栏的前景色
        Notification notification = new NotificationCompat.Builder(context,context.getString(R.string.app_name)).build();
        // A blank notification is built here only to read the platform's default content layout
        // and find the colour it uses for text. It is never posted.
        RemoteViews contentView = notification.contentView;
        // When contentView is null, API 24 and later can recreate it through recoverBuilder; below
        // that the colour stays black.
        if (contentView == null && Build.VERSION.SDK_INT >= 24) {
            contentView = Notification.Builder.recoverBuilder(context, notification)
                    .createContentView();
        }
        int textColor = Color.BLACK;
        if (contentView != null) {
            int layoutId = contentView.getLayoutId();
            // The layout is inflated without a parent only to inspect its views, and the colour of
            // the standard title TextView is used first.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            if (viewGroup.findViewById(android.R.id.title) != null) {
                textColor = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            } else {
                // If there is no standard title, the view tree is walked breadth first with the
                // list used as a queue: read the head, append its child groups, then remove it.
                // Every non-group TextView whose colour is not -1 (opaque white as an ARGB int)
                // overwrites textColor, so the last one visited wins.
                LinkedList<ViewGroup> stack = new LinkedList<>();
                stack.add(viewGroup);
                while (stack.size() > 0) {
                    ViewGroup group = stack.getFirst();
                    for (int j = 0; j < group.getChildCount(); j++) {
                        if (group.getChildAt(j) instanceof ViewGroup) {
                            stack.add((ViewGroup) group.getChildAt(j));
                        } else if (group.getChildAt(j) instanceof TextView
                                && ((TextView) group.getChildAt(j)).getCurrentTextColor() != -1) {
                            textColor = ((TextView) group.getChildAt(j)).getCurrentTextColor();
                        }
                    }
                    stack.remove(group);
                }
            }
        }
        final int TOLERANCE = 180;
        // Forces the colour to be opaque, then measures its RGB distance from black. Example:
        // #333333 gives sqrt(3*51^2) ≈ 88.3, which is below 180, so icons are tinted black;
        // #FFFFFF gives ≈ 441.7, so they are tinted white.
        textColor |= 0xff000000;
        int redDiff = Color.red(Color.BLACK) - Color.red(textColor);
        int greenDiff = Color.green(Color.BLACK) - Color.green(textColor);
        int blueDiff = Color.blue(Color.BLACK) - Color.blue(textColor);
        double distance = Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff);
        iconTint = distance < TOLERANCE ? Color.BLACK : Color.WHITE;
        defaultTint = ContextCompat.getColor(context, R.color.notification_audio_tint_color);
    }

    /**
     * iconTint colours the title text and icon indices 0, 2, 4 and 6. defaultTint colours indices
     * 1, 3 and 5, which show the play/pause button in states 2 and 3 and the next button in state
     * 3.
     */
    public int iconTint;
    public int defaultTint;

    /**
     * A fixed id, so each post replaces the same notification, and notify, startForeground and
     * cancel all address it.
     */
    static final int NOTIFICATION_ID = 93166550;
    /**
     * Builder settings read by buildNotification; a change takes effect at the next build.
     */
    public boolean ongoing = true;
    public boolean colorized = true;
    public int color = 0;
    public int badgeIconType = NotificationCompat.BADGE_ICON_SMALL;
    public int visibility = NotificationCompat.VISIBILITY_PUBLIC;
    @DrawableRes public int smallIconRes = R.drawable.group_2_copy_4;
    public int defaults = 0;
    public int priority = NotificationCompat.PRIORITY_MAX;

    /**
     * Rebuilds the whole custom RemoteViews each time from the current playlist item and
     * playbackState, posts it unless playbackState is 5, and returns it for startForeground.
     * callback must be the service's NotificationCallbackImpl, because its controller's playlist
     * is read directly.
     */
    public final Notification buildNotification() {
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), 
                R.layout.layout_notification_custorm);
        notificationLayout.setTextColor(R.id.notification_audio_player_summary_view, iconTint);
        AudioPlayerService.PlaybackBinder.NotificationCallbackImpl callbackImpl =
                (AudioPlayerService.PlaybackBinder.NotificationCallbackImpl) callback;
        // 当前播放条目的标题
        SimpleExoPlayer exoPlayer = AudioPlayerService.PlaybackBinder.player;
        String title;
        int windowIndex;
        MediaSource source;
        ListArticle article;
        // The title is used only when the player exists, its current window index lies inside the
        // controller's playlist, and that window's MediaSource has a ListArticle tag. If any check
        // fails, the title is empty.
        if (exoPlayer != null && (windowIndex = exoPlayer.getCurrentWindowIndex()) >= 0
                && windowIndex < callbackImpl.controller.playlist.getSize()
                && (source = callbackImpl.controller.playlist.getMediaSource(windowIndex)) != null
                && (article = (ListArticle) source.getTag()) != null) {
            title = article.title;
        } else {
            title = "";
        }
        notificationLayout.setTextViewText(R.id.notification_audio_player_summary_view, title);
        // The default is the loading action, which onReceive ignores. States 2 and 3 keep it, so
        // in those states the play/pause button does nothing.
        String action = NOTIFICATION_ACTION_LOADING;
        // 图标 index
        int iconIndex;
        // States -1, 1, 4, 5 and 6 show a play icon (index 0) that sends PLAY, and state 0 shows a
        // pause icon (index 2) that sends PAUSE. Any unlisted value shows the play icon but sends
        // ERROR, which makes the receiver re-prepare and restart playback.
        switch (playbackState) {
            case -1:
            case 1:
            case 4:
            case 5:
            case 6:
                action = NOTIFICATION_ACTION_PLAY;
                iconIndex = 0;
                break;
            case 0:
                iconIndex = 2;
                action = NOTIFICATION_ACTION_PAUSE;
                break;
            // State 3 right after state 0 shows the pause icon in defaultTint (index 3); otherwise
            // it falls through to the state-2 case and shows the play icon in defaultTint (index
            // 1). Example: pressing next while playing goes 0 then 3, giving index 3; a second
            // build in state 3 gives index 1.
            case 3:
                if (lastState == 0) {
                    iconIndex = 3;
                    break;
                }
                // otherwise same as state 2
            case 2:
                iconIndex = 1;
                break;
            default:
                action = NOTIFICATION_ACTION_ERROR;
                iconIndex = 0;
                break;
        }
        // 下一条
        int index = playbackState == 3 ? 5 : 4;
        // The next button uses index 5 (defaultTint) in state 3 and index 4 (iconTint) otherwise,
        // and always sends NEXT.
        notificationLayout.setImageViewBitmap(R.id.notification_audio_player_next_view, createIconBitmap(index));
        notificationLayout.setOnClickPendingIntent(R.id.notification_audio_player_next_view, createActionIntent(NOTIFICATION_ACTION_NEXT, context));

        // 播放/暂停
        notificationLayout.setImageViewBitmap(R.id.notification_audio_player_play_view, createIconBitmap(iconIndex));
        notificationLayout.setOnClickPendingIntent(R.id.notification_audio_player_play_view, createActionIntent(action, context));

        // 关闭
        notificationLayout.setImageViewBitmap(R.id.notification_audio_player_close_view, createIconBitmap(6));
        notificationLayout.setOnClickPendingIntent(R.id.notification_audio_player_close_view, createActionIntent(NOTIFICATION_ACTION_STOP,context));

        // Recorded after the switch, so the next build compares against the state shown now.
        lastState = playbackState;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // setOnlyAlertOnce stops the frequent rebuilds from alerting again, and setDefaults(0)
        // with a zero vibration pattern adds no sound or vibration defaults.
        builder.setBadgeIconType(badgeIconType)
                .setOngoing(ongoing)
                .setColor(color)
                .setColorized(colorized)
                .setSmallIcon(smallIconRes)
                .setVisibility(visibility)
                .setPriority(priority)
                .setDefaults(defaults)
                .setOnlyAlertOnce(true)
                // 设置时间在右面隐藏掉
                .setWhen(System.currentTimeMillis())
                .setContent(notificationLayout)
                .setVibrate(new long[]{0})
                .setShowWhen(false)
                .setUsesChronometer(false)
                .setContentIntent(createActionIntent(NOTIFICATION_ACTION_NEWS_DETAIL, context));

        Notification notification = builder.build();

        // 加载图片
        notificationLayout.setImageViewResource(R.id.notification_audio_player_cover_view, R.drawable.notification_ic_default);

        // 获取图片地址数组
        Context finalContext = context;
        // The cover URL is the first imgUrls entry of the same current playlist item the title
        // came from, found through the same index checks; an empty URL leaves the default cover.
        String url = "";
        SimpleExoPlayer currentPlayer = AudioPlayerService.PlaybackBinder.player;
        if (currentPlayer != null) {
            int currentIndex = currentPlayer.getCurrentWindowIndex();
            if (currentIndex >= 0 && currentIndex < callbackImpl.controller.playlist.getSize()) {
                MediaSource currentSource = callbackImpl.controller.playlist.getMediaSource(currentIndex);
                if (currentSource != null) {
                    ListArticle currentArticle = (ListArticle) currentSource.getTag();
                    if (currentArticle != null) {
                        List<String> imgUrls = currentArticle.imgUrls;
                        if (imgUrls != null && imgUrls.size() > 0) {
                            url = currentArticle.imgUrls.get(0);
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Glide loads the image asynchronously at 64dp, centre-cropped, and hands it to
            // NotificationCoverTarget with this layout and notification. The notify below runs
            // first, so the default cover is posted before the image arrives.
            Glide.with(finalContext).asBitmap().apply(new RequestOptions().override(NewsUtils.dpToPx(finalContext, 64)).centerCrop())
            .load(url).into(new NotificationCoverTarget(this, notificationLayout, finalContext, notification));
        }

        // Both stopAction and the stop button set state 5; skipping notify then stops a later
        // rebuild from posting the notification again.
        if (notificationManager != null && playbackState != 5) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        return notification;
    }

    /**
     * Rebuilds and posts on every call. The foreground promotion and the IndexEvent subscription
     * happen only while isForeground is false, which means on the first call after construction or
     * after stop.
     */
    public final void startForeground() {
        Notification notification = buildNotification();
        if (!isForeground) {
            if (serviceBinder != null) {
                ((AudioPlayerService.PlaybackBinder.ServiceBinderImpl) serviceBinder).service.startForeground(NOTIFICATION_ID, notification);
            }
            // Each IndexEvent, delivered on the schedulers set by NewsUtils.applySchedulers,
            // becomes the new playbackState and calls startForeground again. Because isForeground
            // is already true, that call only rebuilds the notification.
            progressDisposable = RxBus.Holder.instance.observe(IndexEvent.class)
                    .compose(NewsUtils::applySchedulers)
                    .subscribe(event -> {
                        playbackState = event.index;
                        // After a next tap an index-2 event is stored as 3, so the notification
                        // keeps the state-3 icons until an event other than 2 arrives.
                        if (isStopping && playbackState == 2) {
                            playbackState = 3;
                        } else if (playbackState != 2) {
                            isStopping = false;
                        }
                        startForeground();
                    });
            isForeground = true;
        }
    }

    /**
     * Removes the notification. Only if it was in the foreground does this also stop foreground
     * (removing the notification), empty the icon cache and end the IndexEvent subscription. The
     * receiver stays registered, and any exception is swallowed.
     */
    public void stop() {
        try {
            notificationManager.cancel(NOTIFICATION_ID);
            if (isForeground) {
                if (serviceBinder != null) {
                    ((AudioPlayerService.PlaybackBinder.ServiceBinderImpl) serviceBinder).service.stopForeground(true);
                }
                isForeground = false;
                bitmapCache.clear();
                RxBus.disposeIfActive(progressDisposable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Registered without a handler, so it runs on the main thread for button broadcasts and the
     * audio-becoming-noisy broadcast, and it reads and writes the outer manager's state.
     */
    public class PlaybackActionReceiver extends BroadcastReceiver {

        // 播放控制条控制频率不可以太高，维持在300ms 以上
        public long lastActionTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 过滤高频消息
            if ((System.currentTimeMillis() - lastActionTime) < 300L) return;
            // A dropped broadcast does not move lastActionTime. Example: after a tap accepted at 0
            // ms, taps at 100 ms and 250 ms are dropped and one at 350 ms is accepted. A broadcast
            // with a null action still restarts the window.
            lastActionTime = System.currentTimeMillis();
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                // The noisy broadcast has no break, so it falls through into the pause case.
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY: {
                    // headset disconnect and so on, pause audio is the same operator
                }
                case NOTIFICATION_ACTION_PAUSE:
                    // Play and pause are ignored while playbackState is 2, 3 or 6, and when no
                    // player is attached.
                    if (player != null && playbackState != 3
                            && playbackState != 2
                            && playbackState != 6) {
                        player.pause();
                    }
                    break;
                case NOTIFICATION_ACTION_PLAY:
                    if (player != null && playbackState != 3
                            && playbackState != 2
                            && playbackState != 6) {
                        player.play();
                    }
                    break;
                case NOTIFICATION_ACTION_LOADING:
                    break;
                case NOTIFICATION_ACTION_NEXT:
                    // Next is ignored in states 2 and 3. Otherwise isStopping is set before
                    // player.next(), so the index-2 event that follows is shown as 3.
                    if (player != null && playbackState != 3 && playbackState != 2) {
                        isStopping = true;
                        player.next();
                    }
                    break;
                case NOTIFICATION_ACTION_NEWS_DETAIL:
                    // NEWS_ID comes from createActionIntent and holds the controller's current
                    // audio id from the last build.
                    String newsId = intent.getStringExtra("NEWS_ID");
                    if (TextUtils.isEmpty(newsId)) {
                        break;
                    }
                    // When the connected player reports audio content, the podcast detail screen
                    // opens; otherwise MainActivity is launched with a deep-link URI for the
                    // article.
                    if (AudioPlayerConnector.getInstance().audioPlayer.isAudio()) {
                        PodcastDetailActivity.launchTop(context, newsId);
                    } else {
                        // 其他时候都跳转到主界面的
                        Intent launchIntent = new Intent(context, MainActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setData(Uri.parse("exampleapp://news_article_detail?id=" + newsId));
                        // The playlist is stored in PlaylistCache under its name, and only the
                        // name travels in the extras, so the receiving screen has to look the list
                        // up there.
                        if (player != null) {
                            PlaylistCache.getInstance().putArticleList(player.getPlayListName(), player.getPlaylist());
                            Bundle bundle = new Bundle();
                            bundle.putString("play_list_name", player.getPlayListName());
                            launchIntent.putExtras(bundle);
                        }
                        context.startActivity(launchIntent);
                        // Closing system dialogs collapses the notification shade after the
                        // launch.
                        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    }
                    break;
                case NOTIFICATION_ACTION_STOP:
                    // State 5 is set before disconnecting, so buildNotification does not post
                    // while the state stays 5.
                    playbackState = 5;
                    AudioPlayerConnector.getInstance().disconnect();
                    stop();
                    break;
                case NOTIFICATION_ACTION_ERROR:
                    // Re-prepares the player and restarts at the playlist item whose id equals
                    // getCurrentPlaylistId. Each non-matching item sets index to -1 and a match
                    // breaks out: for [A, B] with id B it seeks to 1, with no match it seeks to 0,
                    // and an empty list also gives 0.
                    if (player != null) {
                        player.prepare();
                        int index = 0;
                        String playActionId = player.getCurrentPlaylistId();
                        List<ListArticle> articleList = player.getPlaylist();
                        for (int i = 0; i< articleList.size();i++) {
                            ListArticle item = articleList.get(i);
                            if (item != null && TextUtils.equals(playActionId, item.id)) {
                                index = i;
                                break;
                            }
                            index = -1;
                        }
                        player.seekToIndex(index == -1 ? 0 : index);
                        player.play();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class PlayerEventListener implements Player.EventListener {

        /**
         * This sets lastState, not playbackState, to 6 before rebuilding, so a rebuild in state 3
         * shows index 1 instead of 3.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            lastState = 6;
            startForeground();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Only reason 0 causes a rebuild; setting lastState to 2 likewise keeps a state-3
            // build from using the pause icon.
            if (reason == 0) {
                lastState = 2;
                startForeground();
            }
        }
    }

    /**
     * Every PendingIntent uses request code 0 but a different action, and Intent equality includes
     * the action, so each button gets its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the
     * NEWS_ID extra on each build.
     */
    public final PendingIntent createActionIntent(String intent, Context context) {
        Intent action = new Intent(intent).setPackage(context.getPackageName());
        if (NOTIFICATION_ACTION_NEWS_DETAIL.equals(intent)) {
            action.putExtra("NEWS_ID", ((AudioPlayerService.PlaybackBinder.NotificationCallbackImpl) callback).controller.getCurrentAudioId());
            return PendingIntent.getBroadcast(context, 0,
                    action,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getBroadcast(context, 0,
                action,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns a cached 20dp square bitmap for an icon index. Indices 0 (play), 2 (pause), 4 (next)
     * and 6 (close) use iconTint; 1 (play), 3 (pause) and 5 (next) use defaultTint. An unknown
     * index returns null and is not cached.
     */
    public final Bitmap createIconBitmap(int index) {
        Bitmap bitmap = bitmapCache.get(index);
        if (bitmap != null) return bitmap;
        int tint = 0;
        int drawableId = -1;
        switch (index) {
            case 0:
                drawableId = R.drawable.svg_audio_player_normal_play;
                tint = iconTint;
                break;
            case 1:
                drawableId = R.drawable.svg_audio_player_normal_play;
                tint = defaultTint;
                break;
            case 2:
                drawableId = R.drawable.svg_audio_player_normal_pause;
                tint = iconTint;
                break;
            case 3:
                drawableId = R.drawable.svg_audio_player_normal_pause;
                tint = defaultTint;
                break;
            case 4:
                drawableId = R.drawable.svg_audio_player_normal_next;
                tint = iconTint;
                break;
            case 5:
                drawableId = R.drawable.svg_audio_player_normal_next;
                tint = defaultTint;
                break;
            case 6:
                drawableId = R.drawable.svg_audio_player_close;
                tint = iconTint;
                break;
            default:
                break;
        }
        if (drawableId == -1) {
            return null;
        }
        try {
            int width = NewsUtils.dpToPx(context, 20);
            int height = NewsUtils.dpToPx(context, 20);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), drawableId, null);
            if (vectorDrawableCompat != null) {
                vectorDrawableCompat.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                vectorDrawableCompat.draw(canvas);
            }
            // 染色
            if (tint != 0) {
                // SRC_IN draws the tint only where the vector left alpha, so the shape keeps its
                // edges and transparency but every pixel takes the one tint colour. A tint of 0
                // keeps the drawable's own colours.
                if (bitmap != null) {
                    Bitmap whiteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    canvas = new Canvas(whiteBitmap);
                    Paint paint = new Paint();
                    paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    bitmap = whiteBitmap;
                }
            }
            // The bitmap is cached only on success; if an exception is thrown before this line,
            // the possibly partial bitmap is returned uncached.
            bitmapCache.put(index, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
