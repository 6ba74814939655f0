package app.download;

import java.io.File;
import java.io.IOException;

import app.context.AppContext;
import app.media.PlayerCacheFactory;
import app.offline.select.n;
import u.i.b.d.g1.l;
import u.i.b.d.g1.m;
import u.i.b.d.g1.s_2;
import u.i.b.d.g1.x_2;
import u.i.b.d.m1.i0.c;
import u.i.b.d.m1.v_2;
import u.i.b.d.n1.h0;

/**
 * Builds one shared download manager, cache and tracker on first use.
 */
public class DownloadUtil {
    public static volatile DownloadUtil instance;
    public u.i.b.d.a1.b databaseProvider;
    public File downloadDirectory;
    public c downloadCache;
    public s_2 downloadManager;
    public DownloadTracker downloadTracker;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static DownloadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil();
                }
            }
        }
        return instance;
    }

    public final void upgradeActionFile(String fileName, l downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            // Prefers external files storage and falls back to internal files when it is null; the
            // choice is kept for later calls.
            if (downloadDirectory == null && (downloadDirectory = AppContext.instance.getExternalFilesDir(null)) == null) {
                downloadDirectory = AppContext.instance.getFilesDir();
            }
            File directory = downloadDirectory;
            // An IOException is ignored, so a missing or unreadable old file never blocks startup.
            n.a(new File(directory, fileName), null, downloadIndex, true, addNewDownloadsAsCompleted);
        } catch (IOException e) {
            // upgrade failures are ignored
        }
    }

    /**
     * Synchronized so concurrent callers build the manager and tracker only once.
     */
    public final synchronized void ensureDownloadManagerInitialized() {
        if (downloadManager == null) {
            if (databaseProvider == null) {
                databaseProvider = new u.i.b.d.a1.c(AppContext.instance);
            }
            l downloadIndex = new l(databaseProvider);
            // Both files are merged into the index before the manager is built on it; only
            // "tracked_actions" entries are added as completed.
            upgradeActionFile("actions", downloadIndex, false);
            upgradeActionFile("tracked_actions", downloadIndex, true);
            c cache = getDownloadCache();
            String userAgent = h0.a(AppContext.instance, "more");
            v_2 httpDataSourceFactory = new v_2(userAgent, null);
            x_2 downloaderConstructorHelper = new x_2(cache, httpDataSourceFactory);
            m downloaderFactory = new m(downloaderConstructorHelper);
            downloadManager = new s_2(AppContext.instance, downloadIndex, downloaderFactory);
            PlayerCacheFactory dataSourceFactory = new PlayerCacheFactory(AppContext.instance);
            downloadTracker = new DownloadTracker(AppContext.instance, dataSourceFactory, downloadManager);
        }
    }

    /**
     * Returns the same static cache PlayerCacheFactory uses, so downloads and playback share one
     * media cache.
     */
    public synchronized c getDownloadCache() {
        if (downloadCache == null) {
            downloadCache = PlayerCacheFactory.getCache(AppContext.instance);
        }
        return downloadCache;
    }
}
