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
import u.i.b.g.a.c;
import u.i.b.g.a.d;
import u.i.b.g.a.e;
import u.i.b.g.a.f.m;
import u.i.b.g.a.f.o;
import u.i.c.k.o.a.u0;

/**
 * Player init callback for the detail screen. It loads sourceId, tracks fullscreen state, and
 * reports init failures or tries to recover from them.
 */
public class YoutubeDetailInitListener implements d.c {

    public final YoutubeDetailActivity activity;
    public final String sourceId;

    public YoutubeDetailInitListener(YoutubeDetailActivity activity, String sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    @Override
    public void a(d.f provider, final d player, boolean wasRestored) {
        // The player is handed to the activity first, so the activity holds it even if a later
        // step throws.
        activity.fullscreenController = player;
        // The video is loaded only on a fresh init, not on a restored one.
        if (!wasRestored) {
            ((o) player).a(sourceId);
        }
        o playerImpl = (o) player;
        d.b fullscreenListener = isFullscreen -> activity.isFullscreen = isFullscreen;
        playerImpl.a(fullscreenListener);
        playerImpl.a(new d.e() {
            @Override
            public void a() {
            }

            @Override
            public void a(d.a errorReason) {
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }

            @Override
            public void a(String videoId) {
                // auto play on wifi, or when the activity allows it on other networks
                if ((u0.f(AppContext.AppContext) || activity.autoPlayNonWifi) && !((o) player).b()) {
                    o current = (o) player;
                    try {
                        // A RemoteException from the play call is wrapped and rethrown unchecked
                        // rather than swallowed.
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
        // Every init failure is reported with its reason name before any recovery is attempted.
        Report.Builder builder = new Report.Builder();
        builder.action = "youtube_init_err";
        builder.refer = "YoutubeDetailActivity";
        builder.sourceType = "9";
        builder.actionParam = errorReason.name();
        NewsUtils.reportNewsEvent(builder.build());
        if (errorReason.c()) {
            errorReason.a(activity, 1).show();
        } else if (errorReason == c.ERROR_CONNECTING_TO_SERVICE) {
            Intent intent = e.a(activity, AppUtils.buildApiKey(),
                sourceId, 0, true, true);
            // A null intent ends the handling here with nothing shown.
            if (intent != null) {
                PackageManager pm = activity.getPackageManager();
                List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
                // The intent is launched only when some activity resolves it, which avoids
                // ActivityNotFoundException; otherwise the missing-service dialog is shown.
                boolean isFound = (resolves != null && !resolves.isEmpty());
                if (isFound) {
                    // Request code 0x14c (332) is the code onActivityResult receives for this
                    // launch.
                    activity.startActivityForResult(intent, 0x14c);
                } else {
                    c.SERVICE_MISSING.a(activity, 1).show();
                }
            }
        }
    }
}
