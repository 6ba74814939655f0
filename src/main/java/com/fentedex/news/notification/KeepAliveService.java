/*
 * Keeps one ongoing custom notification alive from a started foreground service and fills it with
 * news items fetched from the API, rotating through them one at a time. Alarm broadcasts, and
 * clicks on the notification's own refresh and detail buttons, reach the receiver registered in
 * onCreate. That receiver posts messages to a ServiceHandler, which either shows the next queued
 * item or fetches a new batch. Fetched items wait in pendingNotifications; showing one removes it
 * from the front, and an emptied queue triggers a new fetch. The flags foregroundShown and
 * requesting, plus several timestamps, are shared by the receiver, the handler and the fetch
 * callback.
 */
package com.fentedex.news.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fcm.NotificationInfo;
import com.fentedex.news.network.ApiService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.transsnet.news.more.ngblog.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.context.AppContext;
import app.country.CountryManager;
import app.util.CachePrefs;
import app.util.TaskExecutor;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.ads.AppConfig;
import app.ads.RegionCodeMap;
import app.push.PushDispatcher;
import app.report.exposure.LruTimeCache;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;

import io.reactivex.Observable;

/**
 * onStartCommand returns START_STICKY on every path, and binding throws, so the service only runs
 * in started mode.
 */
public class KeepAliveService extends Service {

    private static final String KEEP_ALIVE_CHANNEL_ID = "more_news"; // 前台服务的渠道id
    /**
     * The single id passed to startForeground, notify and cancel, so every update replaces the
     * same ongoing notification instead of adding a new one.
     */
    private static final int KEEP_ALIVE_ID = 102;

    /**
     * All five actions are listed in the receiver's filter in onCreate; refresh, detail and timer
     * intents are built with setPackage so they go only to this app.
     */
    private static final String REFRESH_ACTION = "refresh_action";
    private static final String DETAIL_ACTION = "detail_action";
    private static final String TIMER_ACTION = "timer_action";
    private static final String NO_INTERNET_ACTION_1 = "no_internet_push_action1";
    private static final String NO_INTERNET_ACTION_2 = "no_internet_push_action2";
    /**
     * MSG_FETCH_DATA shows the next queued item; MSG_FETCH_DATA_TIMER fetches only if the
     * four-hour gap has passed.
     */
    private static final int MSG_FETCH_DATA = 11;
    private static final int MSG_FETCH_DATA_TIMER = 12;

    public NotificationManager notificationManager;
    public RemoteViews notificationView;
    /**
     * Wall-clock time of the last accepted detail click, used to drop repeat clicks within 500 ms.
     */
    public long lastClickTime;

    /**
     * Four hours, or 14,400,000 ms: the minimum gap between timer-driven fetches, even though the
     * timer alarm fires about every 20 minutes.
     */
    private static final long TIMER_INTERVAL = AlarmManager.INTERVAL_HOUR * 4;

    /**
     * Measured in elapsedRealtime and set when a fetch task starts. Because it begins at 0, the
     * first timer message fetches only once device uptime has reached four hours.
     */
    public long lastRequestTime = 0;

    /**
     * Set by the first startForeground; it decides whether showNotification starts the foreground
     * or just notifies, and it gates icon updates and the fallback re-renders.
     */
    public boolean foregroundShown;

    /**
     * Static and keyed by article url with capacity 200, so a "received" report goes out at most
     * once per url while that url remains cached.
     */
    public static LruTimeCache<String, String> recentUrlCache = new LruTimeCache<>(200);

    // receive timer event and fetchData.
    public AlarmManager alarmManager;
    /**
     * Broadcast PendingIntent for TIMER_ACTION, created in scheduleTimers and reused by the
     * receiver to re-arm the next alarm.
     */
    public PendingIntent timerIntent;

    // cache the fetched notifications
    public ArrayList<KeepAliveNotification> pendingNotifications = new ArrayList<>();
    /**
     * Country id recorded at the last reset in onStartCommand; it holds "none" until the first
     * reset.
     */
    public String cachedStatus = "none";
    /**
     * Wall-clock time of the last start-triggered rotation, which keeps those rotations at least
     * 10 minutes apart.
     */
    public long lastFetchTime;
    /**
     * Wall-clock time of the last accepted refresh tap, used for a 500 ms debounce.
     */
    public long lastRefreshTime = 0;

    public Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; callers must use startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Holds the service through a WeakReference, so queued messages do not keep a destroyed
     * service reachable.
     */
    public static class ServiceHandler extends Handler {

        public WeakReference<KeepAliveService> serviceRef;

        public ServiceHandler(KeepAliveService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the service has been collected are dropped.
            if (serviceRef == null || serviceRef.get() == null) {
                return;
            }

            KeepAliveService service = serviceRef.get();

            switch (msg.what) {
                case MSG_FETCH_DATA: {
                    // Removing any other queued copies means a burst of refresh or detail events
                    // leads to a single rotation.
                    removeMessages(MSG_FETCH_DATA);
                    showNextPendingFromService(service);
                    break;
                }
                case MSG_FETCH_DATA_TIMER: {
                    // With lastRequestTime at 10 h of uptime, a message at 13 h gives 3 h < 4 h
                    // and is skipped, while a message at 14 h fetches and shows the first item.
                    if (Math.abs(SystemClock.elapsedRealtime() - service.lastRequestTime) >= TIMER_INTERVAL) {
                        service.fetchKeepAliveNotifications(true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 定时更新
     */
    public final void scheduleTimers() {
        // Caches the AlarmManager in the field that the receiver and scheduleFirstPush use later,
        // so this method must run before either of them.
        alarmManager = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
        Intent timerIntent = new Intent();
        timerIntent.setPackage(getPackageName());
        timerIntent.setAction(TIMER_ACTION);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // re-arming replaces the pending timer alarm instead of adding one.
        this.timerIntent = PendingIntent.getBroadcast(this, 0, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Whole seconds from 0 to 9; for example, nextInt returning 7 gives 7000 ms before the
        // first timer broadcast.
        long delay = new Random().nextInt(10) * 1000L;
        // From API 23 setExactAndAllowWhileIdle lets the alarm fire during Doze; older releases
        // use plain setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, this.timerIntent);
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, this.timerIntent);
        }
        // Both tasks run 3 s later on the main thread, after alarmManager has been assigned above.
        ThreadHelper.postMainDelayed(this::scheduleFirstPush, 3000);
        ThreadHelper.postMainDelayed(() -> {
            NewsUtils.scheduleNoInternetPush(alarmManager, this);
        }, 3000);
    }

    @Override
    public void onCreate() {
        // One RemoteViews instance is reused and changed by every update, so click intents and
        // images set earlier stay in place until they are overwritten.
        notificationView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new ServiceHandler(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_ACTION);
        intentFilter.addAction(DETAIL_ACTION);
        intentFilter.addAction(TIMER_ACTION);
        intentFilter.addAction(NO_INTERNET_ACTION_1);
        intentFilter.addAction(NO_INTERNET_ACTION_2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
        // Starts the timer alarm chain, which begins within 10 seconds of creation.
        scheduleTimers();
    }

    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The two no-internet actions are handled first; all other actions go through the
            // switch below.
            if (NO_INTERNET_ACTION_1.equals(action)) {
                showLocalArticleFromService(KeepAliveService.this);
            } else if (NO_INTERNET_ACTION_2.equals(action)) {
                NewsUtils.sendCachedNotification();
                // Arms the next no-internet alarm, so this action keeps repeating through
                // NewsUtils.
                NewsUtils.scheduleNoInternetPush(alarmManager, KeepAliveService.this);
            } else {
                if (action != null) {
                    switch (action) {
                        case REFRESH_ACTION: {
                            // Taps 300 ms apart count once; a tap 600 ms after the last accepted
                            // one goes through.
                            if (Math.abs(System.currentTimeMillis() - lastRefreshTime) < 500) {
                                return;
                            }
                            lastRefreshTime = System.currentTimeMillis();
                            // Shows the loading icon and removes the refresh click handler until
                            // showNotification sets both again. Extra taps during a fetch
                            // therefore do nothing.
                            notificationView.setImageViewResource(R.id.refresh_icon, R.drawable.notification_refresh_loading);
                            notificationView.setOnClickPendingIntent(R.id.refresh_icon, null);
                            Notification buildNotification = buildNotification();
                            if (notificationManager != null) {
                                notificationManager.notify(KEEP_ALIVE_ID, buildNotification);
                            }

                            // Removing before sending ensures that at most one rotation message is
                            // queued.
                            handler.removeMessages(MSG_FETCH_DATA);
                            handler.sendEmptyMessage(MSG_FETCH_DATA);
                            break;
                        }
                        case DETAIL_ACTION: {
                            if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            // Moves the notification on to the next item after the current one is
                            // opened.
                            handler.sendEmptyMessage(MSG_FETCH_DATA);
                            String url = intent.getStringExtra("url");
                            Intent openIntent = new Intent(KeepAliveService.this, MainActivity.class);
                            openIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The flag is appended as a further query parameter; for example,
                            // "…?id=1" becomes "…?id=1&isPush=true".
                            openIntent.setData(Uri.parse(url + "&isPush=true"));
                            Report.Builder builder = new Report.Builder();
                            builder.setSourceType("0");
                            builder.setAction("action_push_click");
                            builder.setRefer("referrer_push_ongoing");
                            NewsUtils.reportNewsEvent(builder.build());
                            // Closes the notification shade before MainActivity is opened.
                            KeepAliveService.this.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                            startActivity(openIntent);
                            break;
                        }
                        case TIMER_ACTION: {
                            handler.sendEmptyMessage(MSG_FETCH_DATA_TIMER);

                            // next alarm in about 20 minutes
                            long jitter = new Random().nextInt(60) * 1000L;
                            // Twenty minutes plus 0–59 s of jitter; for example, nextInt returning
                            // 30 gives 1,230,000 ms until the next timer broadcast.
                            long time = 20 * 60 * 1000L + jitter;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, timerIntent);
                            } else {
                                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, timerIntent);
                            }
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered. When it does, the two resets after it in the try block are skipped.
            unregisterReceiver(actionReceiver);
            pendingNotifications.clear();
            foregroundShown = false;
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // path_code 3 returns without touching any state.
        if (intent != null && 3 == intent.getIntExtra("path_code", -1)) {
            return START_STICKY;
        }
        if ("none".equals(CountryManager.getSavedCountryCode())) {
            return START_STICKY;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return START_STICKY;
        }

        // Runs only after a reset has recorded the current country id; until then the code falls
        // through to the reset below. Only path codes 2 and 5 show or fetch items.
        if (cachedStatus.equals(CountryManager.getCountryId()) && intent != null) {
            int code = intent.getIntExtra("path_code", -1);
            if (2 == code || 5 == code) {
                try {
                    // An empty queue triggers a fetch that shows the first result. Otherwise at
                    // most one item rotates per 600,000 ms (10 minutes).
                    if (pendingNotifications.isEmpty()) {
                        fetchKeepAliveNotifications(true);
                    } else if (System.currentTimeMillis() - lastFetchTime > (1000 * 60 * 10)) {
                        lastFetchTime = System.currentTimeMillis();
                        showNextPendingNotification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return START_STICKY;
        }

        // Reset when the country id differs: clear the queue, remove the foreground notification
        // and record the new id. The start that performs the reset shows nothing; a later start
        // with code 2 or 5 does.
        pendingNotifications.clear();
        if (foregroundShown) {
            if (notificationManager != null) {
                notificationManager.cancel(KEEP_ALIVE_ID);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }
            foregroundShown = false;
        }
        cachedStatus = CountryManager.getCountryId();

        return START_STICKY;
    }

    /**
     * Static entry points that let the receiver and ServiceHandler call into the instance.
     */
    public static void showLocalArticleFromService(KeepAliveService service) {
        service.showLocalArticleNotification();
    }

    public static void showNextPendingFromService(KeepAliveService service) {
        service.showNextPendingNotification();
    }

    public final void showNextPendingNotification() {
        if (pendingNotifications.size() > 0) {
            // The "received" report is recorded when this item empties the queue, or when
            // RegionCodeMap.hasRegionCode returns true for the device id.
            showNotification(pendingNotifications.remove(0), pendingNotifications.size() == 0 || RegionCodeMap.hasRegionCode(NewsUtils.getDeviceId()));
        }

        // An empty queue, whether or not an item was just shown, starts a fetch whose first result
        // is shown immediately; the requesting flag blocks overlapping fetches.
        if (pendingNotifications.size() == 0) {
            fetchKeepAliveNotifications(true);
        }
    }

    public final void showLocalArticleNotification() {
        // Reads the same preference flag as scheduleFirstPush but does not set it, and does
        // nothing once the flag is true.
        boolean showed = CachePrefs.getKeyValuePrefs().getBoolean("sp_key_notification_showed", false);
        if (!showed) {
            List<ListArticle> articles = AppConfig.getPreLoadNews();
            if (articles != null && articles.size() > 0) {
                Random random = new Random();
                // Picks one preloaded article uniformly at random and hands it to PushDispatcher,
                // not to the ongoing notification.
                ListArticle article = articles.get(random.nextInt(articles.size()));
                NotificationInfo info = NotificationInfo.fromArticle(article);
                PushDispatcher.getInstance().showNotification(info);
            }
        }
    }

    /**
     * Code 0 builds the detail broadcast carrying the item url, and code 1 builds the refresh
     * broadcast; any other code returns null. The two request codes differ, so neither
     * PendingIntent replaces the other. FLAG_UPDATE_CURRENT swaps the url extra, so only the
     * current item's url is delivered.
     */
    public PendingIntent createActionIntent(int pendingCode, KeepAliveNotification notification) {
        PendingIntent pendingIntent = null;
        switch (pendingCode) {
            case 0: {
                Intent intent = new Intent(DETAIL_ACTION); // item content click
                intent.setPackage(getPackageName());
                if (notification != null) {
                    intent.putExtra("url", notification.url);
                }
                pendingIntent = PendingIntent.getBroadcast(this, pendingCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
            case 1: {
                Intent refreshIntent = new Intent(REFRESH_ACTION); // refresh button click
                refreshIntent.setPackage(getPackageName());
                pendingIntent = PendingIntent.getBroadcast(this, pendingCode, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
        }
        return pendingIntent;
    }

    public final Notification buildNotification() {
        // Recreated on every build; Android keeps most settings of a channel that already exists
        // and updates mainly its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel serviceChannel = new NotificationChannel(KEEP_ALIVE_CHANNEL_ID,
                    TextFormatter.getFormattedString(this, R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            serviceChannel.setBypassDnd(true);
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            serviceChannel.enableVibration(false);
            serviceChannel.setVibrationPattern(new long[]{0});
            serviceChannel.setSound(null, null);
            notificationManager.createNotificationChannel(serviceChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.context, KEEP_ALIVE_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.group_2_copy_4)
                .setCustomContentView(notificationView)
                .setChannelId(KEEP_ALIVE_CHANNEL_ID)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setColorized(true)
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{0})
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // Only on devices for which NewsUtils.isSamsung returns true, the notification gets an
        // activity PendingIntent with an empty Intent as its content intent.
        if (NewsUtils.isSamsung()) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT));
        }
        return builder.build();
    }

    public final void showNotification(KeepAliveNotification notification, boolean record) {
        // Restores the normal refresh icon that the refresh receiver swapped for the loading icon.
        notificationView.setImageViewResource(R.id.refresh_icon, R.drawable.notification_refresh);
        if (notification != null) {
            notificationView.setOnClickPendingIntent(R.id.ll_root, createActionIntent(0, notification));
        }
        // Set even when notification is null, so the error and empty-result paths still re-enable
        // the refresh button.
        notificationView.setOnClickPendingIntent(R.id.refresh_icon, createActionIntent(1, notification));

        if (notification != null) {
            if (!TextUtils.isEmpty(notification.title)) {
                notificationView.setTextViewText(R.id.title, notification.title);
            } else {
                notificationView.setTextViewText(R.id.title, getString(R.string.click_for_more_details));
            }

            // Reports only when record is true and the url is not in recentUrlCache; the url is
            // then cached to block repeat reports.
            if (record && recentUrlCache.get(notification.url) == null) {
                Report.Builder builder = new Report.Builder();
                builder.setSourceType("0");
                builder.setAction("action_push_received");
                builder.setRefer("referrer_push_ongoing");
                NewsUtils.reportNewsEvent(builder.build());
                recentUrlCache.put(notification.url, notification.url);
            }
        }

        // Built after the RemoteViews edits above, so the title and click handlers are included.
        Notification keepAliveNotification = buildNotification();

        if (notification != null) {
            // The picture loads asynchronously; its callbacks set the news_icon image on
            // notificationView and notify again with this Notification.
            loadNotificationIcon(this, notification.picUrl, keepAliveNotification);
        }

        // The first notification shown promotes the service to the foreground; later ones only
        // replace it through notify.
        if (!foregroundShown) {
            startForeground(KEEP_ALIVE_ID, keepAliveNotification);
            foregroundShown = true;
        } else {
            if (notificationManager != null) {
                try {
                    notificationManager.notify(KEEP_ALIVE_ID, keepAliveNotification);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    public final void showPushNotification(KeepAliveNotification notification) {
        showNotification(notification, true);
    }

    /**
     * Blocks overlapping fetches; the subscribe callback clears it on both success and error.
     */
    public boolean requesting = false;

    @SuppressLint("CheckResult")
    public final void fetchKeepAliveNotifications(boolean showFirst) {
        if (requesting) {
            return;
        }

        requesting = true;

        TaskExecutor.getInstance().execute(() -> {
            // Set on the executor thread when the request starts, not when it finishes.
            lastRequestTime = SystemClock.elapsedRealtime();

            ApiService movieApiService = ApiClient.createApi(ApiService.class);
            movieApiService.getKeepAliveNotification(null)
                    .compose(NewsUtils.ioMainTransformer())
                    .doOnNext(listBaseResponse -> {
                        // Any bizCode other than 10000 throws here, which turns the stream into an
                        // error and takes the throwable branch below.
                        if (listBaseResponse.bizCode != 10000) {
                            throw new RuntimeException("code err");
                        }
                    })
                    .flatMap(listBaseResponse -> Observable.fromIterable(listBaseResponse.data))
                    .filter(notification -> !TextUtils.isEmpty(notification.title) && !TextUtils.isEmpty(notification.picUrl)
                            && !pendingNotifications.contains(notification))
                    .toList()
                    .subscribe((data, throwable) -> {
                        requesting = false;
                        // On error, a notification that is already showing is re-rendered without
                        // content to restore its refresh button; if nothing is showing, nothing is
                        // displayed.
                        if (throwable != null && foregroundShown) {
                            showNotification(null, false);
                        } else {
                            if (data != null && data.size() > 0) {
                                pendingNotifications.addAll(data);
                                // Only newly accepted items are passed to
                                // NewsUtils.cacheNotifications, not the whole queue.
                                NewsUtils.cacheNotifications(data, false);
                            }

                            // When showFirst is false, or nothing is queued, a visible
                            // notification is just re-rendered so it leaves the loading state.
                            if (showFirst && pendingNotifications.size() > 0) {
                                showPushNotification(pendingNotifications.remove(0));
                            } else if (foregroundShown) {
                                showNotification(null, false);
                            }
                        }
                    });
        });
    }

    public final void loadNotificationIcon(Context context, String imageUrl, final Notification notification) {
        // No request is made for an empty url, so news_icon keeps its previous image.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Decodes at 96×64 dp converted to pixels, which keeps the bitmap small for the
        // RemoteViews.
        Glide.with(context)
                .asBitmap()
                .override(NewsUtils.dpToPx(AppContext.context, 96), NewsUtils.dpToPx(AppContext.context, 64))
                .load(imageUrl)
                .placeholder(R.drawable.notification_ic_default)
                .error(R.drawable.notification_ic_default)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // If the service is not in the foreground, nothing is updated, so an image
                        // that arrives late cannot bring the notification back.
                        if (foregroundShown) {
                            if (notificationView != null) {
                                notificationView.setImageViewResource(R.id.news_icon, R.drawable.notification_ic_default);
                            }

                            if (notificationManager != null) {
                                try {
                                    notificationManager.notify(KEEP_ALIVE_ID, notification);
                                } catch (Throwable e) {
                                    // ignore
                                }
                            }
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (foregroundShown) {
                            if (notificationView != null) {
                                notificationView.setImageViewBitmap(R.id.news_icon, resource);
                            }

                            if (notificationManager != null) {
                                try {
                                    notificationManager.notify(KEEP_ALIVE_ID, notification);
                                } catch (Throwable e) {
                                    // ignore
                                }
                            }
                        }
                    }

                    // No cleanup is needed here; the bitmap has already been handed to the
                    // RemoteViews.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public final void scheduleFirstPush() {
        String pkgName = getPackageName();
        // Runs only for package names ending in one of these four suffixes.
        if (pkgName != null && (pkgName.endsWith(".ngblog")
                || pkgName.endsWith(".ng")
                || pkgName.endsWith(".ke")
                || pkgName.endsWith(".gh"))) {
            boolean showed = CachePrefs.getKeyValuePrefs().getBoolean("sp_key_notification_showed", false);
            SharedPreferences badgePrefs = CachePrefs.getBadgePrefs();
            long delay = 0;
            long firstInstallTime = badgePrefs.getLong("sp_key_first_install_time", 0);
            long currentTime = System.currentTimeMillis();

            // Only when the notification flag is still false and an install time has been stored;
            // a zero install time schedules nothing.
            if (!showed && firstInstallTime != 0) {
                // fire once a day has passed since the first install
                long elapsed = currentTime - firstInstallTime;
                // A negative elapsed time (clock moved backwards) is clamped to 0, which gives a
                // full-day delay. After 6 h, elapsed is 21,600,000 and delay is 86,400,000 −
                // 21,600,000 = 64,800,000 ms (18 h). After more than a day, delay stays 0 and the
                // alarm fires at once.
                if (elapsed < 0) {
                    elapsed = 0;
                }
                if (elapsed < AlarmManager.INTERVAL_DAY) {
                    delay = AlarmManager.INTERVAL_DAY - elapsed;
                }
                Intent timerIntent = new Intent();
                timerIntent.setPackage(getPackageName());
                timerIntent.setAction(NO_INTERNET_ACTION_1);
                // Request code 2 keeps this PendingIntent separate from the timer's, which uses
                // request code 0.
                PendingIntent noNetPending = PendingIntent.getBroadcast(this, 2, timerIntent, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, noNetPending);
                } else {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, noNetPending);
                }
            }
        }
    }
}
