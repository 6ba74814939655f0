/*
 * Keeps an in-memory map from media URI to the latest Download state. The map is filled from the
 * download index at construction, then kept current by a DownloadManager listener that replaces or
 * removes entries and notifies every registered Listener. Listeners receive no arguments, so they
 * read the public downloads map themselves. StartDownloadDialogHelper drives a DownloadHelper: it
 * prepares the helper, and once preparation reports no periods it turns the helper's request into
 * an add-download command for MyDownloadService and releases the helper.
 */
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

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

public class DownloadTracker {

    public interface Listener {
        void onChanged();
    }

    public final DownloadIndex downloadIndex;
    public final DataSource.Factory dataSourceFactory;
    /**
     * Copy-on-write, so a listener can add or remove listeners from inside onChanged without
     * breaking the loop that is calling it; adding the same listener twice has no effect.
     */
    public final CopyOnWriteArraySet<Listener> listeners;
    /**
     * Keyed by request URI, so two downloads that share a URI keep only the last one put.
     */
    public final HashMap<Uri, Download> downloads;
    public final Context context;

    @Nullable
    public StartDownloadDialogHelper dialogHelper;

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        // The application context is stored so this long-lived tracker holds no reference to an
        // Activity.
        this.context = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.getDownloadIndex();
        DownloadManagerListener downloadManagerListener = new DownloadManagerListener();
        downloadManager.addListener(downloadManagerListener);

        //检测已经下载的
        try {
            // Fills the map with every stored download. If reading throws an IOException, the map
            // keeps whatever was read so far and construction still succeeds.
            DownloadCursor cursor = downloadIndex.getDownloads();
            try {
                while (cursor.moveToNext()) {
                    Download download = cursor.getDownload();
                    downloads.put(download.request.uri, download);
                }
            } catch (Throwable t) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
            cursor.close();
        } catch (IOException e) {
            //read downloads error
        }
    }


    public class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            // put replaces the earlier state for the same URI, so the map holds only the newest
            // state per URI.
            downloads.put(download.request.uri, download);
            for (Listener listener : listeners) {
                listener.onChanged();
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            downloads.remove(download.request.uri);
            for (Listener listener : listeners) {
                listener.onChanged();
            }
        }
    }

    public final class StartDownloadDialogHelper implements DownloadHelper.Callback, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

        public final DownloadHelper downloadHelper;
        public final String data;
        public StartDownloadDialogHelper(FragmentManager fragmentManager, DownloadHelper downloadHelper, String data) {
            this.downloadHelper = downloadHelper;
            this.data = data;
            // Registers this as the callback and starts preparing; without a media source the callback is posted directly
            downloadHelper.prepare(this);
        }

        @Override
        public void onPrepared(DownloadHelper helper) {
            int numPeriods = helper.getPeriodCount();
            // Acts only when preparation found zero periods. The data string travels with the
            // request as its UTF-8 payload, and the helper is released right after the request is
            // sent, so it must not be used again.
            if (numPeriods == 0) {
                byte[] payload = Util.getUtf8Bytes(data);
                DownloadRequest request = downloadHelper.getDownloadRequest(payload);
                // false asks DownloadService to add the download without starting the service in
                // the foreground.
                DownloadService.sendAddDownload(context, MyDownloadService.class, request, false);
                downloadHelper.release();
            }
        }

        @Override
        public void onPrepareError(DownloadHelper helper, IOException e) {

        }

        // OnClickListener

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }

        // DialogInterface.OnDismissListener

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Frees the helper when the dialog goes away, whichever button was pressed.
            downloadHelper.release();
        }
    }
}
