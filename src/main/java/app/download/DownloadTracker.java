package app.download;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.news.player.download.MyDownloadService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.identity.i;
import u.i.b.d.g1.d0_2;
import u.i.b.d.g1.l;
import u.i.b.d.g1.n;
import u.i.b.d.g1.p_2;
import u.i.b.d.g1.r_2;
import u.i.b.d.g1.s_2;
import u.i.b.d.g1.v_2;
import u.i.b.d.k1.f;
import u.i.b.d.m1.m;
import u.i.b.d.n1.h0;

/**
 * Keeps the latest download state per URI, seeded from the download index and updated by manager
 * callbacks, notifying every listener on each change.
 */
public class DownloadTracker {

    public interface Listener {
        void onChanged();
    }

    public final d0_2 downloadIndex;
    public final m.a dataSourceFactory;
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop iterates, without
     * a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet<Listener> listeners;
    public final HashMap<Uri, n> downloads;
    public final Context context;

    @Nullable
    public StartDownloadDialogHelper dialogHelper;

    public DownloadTracker(Context context, m.a dataSourceFactory, s_2 downloadManager) {
        // Stores the application context so this long-lived tracker keeps no Activity alive.
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.b;
        DownloadManagerListener downloadManagerListener = new DownloadManagerListener();
        downloadManager.e.add(downloadManagerListener);

        //检测已经下载的
        try {
            p_2 cursor = ((l) downloadIndex).a(new int[0]);
            try {
                // Rows sharing a URI overwrite each other, so the map keeps the last one read.
                while (cursor.moveToNext()) {
                    n download = ((l.b) cursor).c();
                    downloads.put(download.a.f, download);
                }
            } catch (Throwable t) {
                // Same order as try-with-resources: close on failure, attach any close error as
                // suppressed, then rethrow the original.
                try {
                    ((l.b) cursor).d.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                // An IOException is swallowed below and leaves the map partly filled; other
                // throwables escape the constructor.
                throw t;
            }
            ((l.b) cursor).d.close();
        } catch (IOException e) {
            //read downloads error
        }
    }


    public class DownloadManagerListener implements s_2.d {

        @Override
        public void a(s_2 downloadManager, n download) {
            // Replaces any earlier state for this URI before listeners are told.
            downloads.put(download.a.f, download);
            for (Listener listener : listeners) {
                listener.onChanged();
            }
        }

        @Override
        public void b(s_2 downloadManager, n download) {
            // Drops the URI, so listeners then see no entry for it.
            downloads.remove(download.a.f);
            for (Listener listener : listeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * Registers itself on the helper and, once preparation reports back, builds a DownloadRequest
     * and hands it to MyDownloadService.
     */
    public final class StartDownloadDialogHelper implements r_2.b, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

        public final r_2 downloadHelper;
        public final String data;
        public StartDownloadDialogHelper(FragmentManager fragmentManager, r_2 downloadHelper, String data) {
            this.downloadHelper = downloadHelper;
            this.data = data;
            // Registers this as the callback and starts preparing; without a media source the callback is posted directly
            i.c(downloadHelper.j == null);
            downloadHelper.j = this;
            u.i.b.d.i1.d0_2 mediaSource = downloadHelper.d;
            if (mediaSource != null) {
                downloadHelper.k = new r_2.f(mediaSource, downloadHelper);
            } else {
                downloadHelper.h.post(() -> downloadHelper.a(this));
            }
        }

        @Override
        public void a(r_2 helper) {
            int numPeriods;
            if (helper.d == null) {
                numPeriods = 0;
            } else {
                i.c(helper.i_2);
                numPeriods = helper.l.length;
            }
            // A request is only sent when numPeriods is 0; without a media source that is always
            // the case.
            if (numPeriods == 0) {
                byte[] payload = h0.b(data);
                // The request id is the URI text, so a repeat request for the same URI reuses the
                // id.
                String id = downloadHelper.b.toString();
                DownloadRequest request;
                if (downloadHelper.d == null) {
                    request = new DownloadRequest(id, downloadHelper.a, downloadHelper.b, Collections.emptyList(), downloadHelper.c, payload);
                } else {
                    i.c(downloadHelper.i_2);
                    ArrayList<StreamKey> streamKeys = new ArrayList<>();
                    ArrayList<f> selections = new ArrayList<>();
                    int periodCount = downloadHelper.n.length;
                    for (int period = 0; period < periodCount; period++) {
                        // Cleared per period so one period's stream keys come only from its own
                        // renderers' selections.
                        selections.clear();
                        int rendererCount = downloadHelper.n[period].length;
                        for (int renderer = 0; renderer < rendererCount; renderer++) {
                            selections.addAll(downloadHelper.n[period][renderer]);
                        }
                        streamKeys.addAll(downloadHelper.k.l[period].a(selections));
                    }
                    request = new DownloadRequest(id, downloadHelper.a, downloadHelper.b, streamKeys, downloadHelper.c, payload);
                }
                v_2.a(context, MyDownloadService.class, request, false);
                downloadHelper.b();
            }
        }

        @Override
        public void a(r_2 helper, IOException e) {

        }

        // OnClickListener

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }

        // DialogInterface.OnDismissListener

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Also called after a request is sent, so it can run twice for one helper.
            downloadHelper.b();
        }
    }
}
