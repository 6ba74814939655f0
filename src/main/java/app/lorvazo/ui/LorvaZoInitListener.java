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
import app.media.core.player.PlayerController;
import u.i.b.g.a.c;
import u.i.b.g.a.d;
import u.i.b.g.a.e;
import u.i.b.g.a.f.m;
import u.i.b.g.a.f.o;
import u.i.b.g.a.f.p_2;
import u.i.c.k.o.a.u0;

/**
 * Player init callback for the live screen. Besides loading videoId, it times playback segments
 * and reports progress, start and first-frame events.
 */
public class LorvaZoInitListener implements d.c {

    public final LorvaZoActivity activity;
    public final String videoId;
    /**
     * Start time in ms of the open playback segment; 0 means no segment is open.
     */
    public long startTime;

    public LorvaZoInitListener(LorvaZoActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
        this.startTime = 0L;
    }

    @Override
    public void a(d.f provider, final d player, boolean wasRestored) {
        activity.fullscreenController = player;
        if (!wasRestored) {
            ((o) player).a(videoId);
        }
        o playerImpl = (o) player;
        d.b fullscreenListener = isFullscreen -> activity.isFullscreen = isFullscreen;
        playerImpl.a(fullscreenListener);
        d.d_2 playbackListener = new d.d_2() {
            @Override
            public void a() {
                // Only a segment that was opened gets closed; 0 means it was already reported.
                if (startTime > 0L) {
                    long durationMills = System.currentTimeMillis() - startTime;
                    // Progress is elapsed ms divided by the player's a() value. For example, 30000
                    // over 60000 gives 0.5, which is formatted as "0.50".
                    double progress = ((double) durationMills) * 1.0 / ((o) player).a();
                    // Locale.US keeps the decimal separator a dot, so the value is never sent as
                    // "0,50".
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "video_progress", "live_streaming", durationMills, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
                    // Reset so the same segment is not reported twice.
                    startTime = 0;
                }
            }

            @Override
            public void b() {
                // Opens a new segment, then pauses the activity's own player and the shared
                // PlayerController.
                startTime = System.currentTimeMillis();
                LorvaZoActivity.pausePlayer(activity);
                PlayerController.obtain(AppContext.AppContext).pause();

            }

            @Override
            public void a(int position) {
                // Unlike a(), this does not reset startTime, so repeated calls report growing
                // durations from the same start.
                if (startTime > 0L) {
                    long durationMills = System.currentTimeMillis() - startTime;
                    double progress = ((double) durationMills) * 1.0 / ((o) player).a();
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "video_progress", "live_streaming", durationMills, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
                }
            }

            @Override
            public void a(boolean isBuffering) {
            }

            @Override
            public void c() {
            }
        };
        // registers the playback event listener with the player service
        try {
            // The listener is wrapped in p_2 before registration; a RemoteException is rethrown
            // unchecked.
            playerImpl.b_3.a(new p_2(playerImpl, playbackListener));
        } catch (RemoteException ex) {
            throw new m(ex);
        }
        playerImpl.a(new d.e() {
            @Override
            public void a() {
            }

            @Override
            public void a(d.a errorReason) {
            }

            @Override
            public void d() {
                // Marks when loading began, for the first-frame time reported once loading
                // finishes.
                activity.lastTime = System.currentTimeMillis();
            }

            @Override
            public void c() {
                // Reports the open segment but leaves it open; startTime is not reset here.
                if (startTime > 0L) {
                    long durationMills = System.currentTimeMillis() - startTime;
                    double progress = ((double) durationMills) * 1.0 / ((o) player).a();
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "video_progress", "live_streaming", durationMills, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
                }
            }

            @Override
            public void b() {
                NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "start_play", "live_streaming");
            }

            @Override
            public void a(String loadedVideoId) {
                // lastTime becomes -1 after reporting, so first_frame is sent at most once per
                // loading start.
                if (activity.lastTime > 0) {
                    long loadingTime = System.currentTimeMillis() - activity.lastTime;
                    NewsUtils.reportEvent(activity.liveId, activity.liveId, "9", "first_frame", "live_streaming", loadingTime);
                    activity.lastTime = -1L;
                }
                // auto play on wifi, or when the activity allows it on other networks
                if ((u0.f(AppContext.AppContext) || activity.autoPlayNonWifi) && !((o) player).b()) {
                    o current = (o) player;
                    try {
                        current.b_3.i();
                    } catch (RemoteException ex) {
                        throw new m(ex);
                    }
                }
            }
        });
    }

    @Override
    public void a(d.f provider, c errorReason) {
        Report.Builder builder = new Report.Builder();
        builder.action = "youtube_init_err";
        builder.refer = "live_streaming";
        builder.sourceType = "9";
        builder.actionParam = errorReason.name();
        NewsUtils.reportNewsEvent(builder.build());
        if (errorReason.c()) {
            errorReason.a(activity, 1).show();
        } else if (errorReason == c.ERROR_CONNECTING_TO_SERVICE) {
            Intent intent = e.a(activity, AppUtils.buildApiKey(),
                videoId, 0, true, true);
            if (intent != null) {
                PackageManager pm = activity.getPackageManager();
                List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
                boolean isFound = (resolves != null && !resolves.isEmpty());
                if (isFound) {
                    activity.startActivityForResult(intent, 0x14c);
                } else {
                    c.SERVICE_MISSING.a(activity, 1).show();
                }
            }
        }
    }
}
