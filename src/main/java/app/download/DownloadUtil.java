/*
 * Lazily assembles one shared download stack: a database-backed index, legacy action files
 * imported into it, the shared media cache, an HTTP source behind a cache-writing data source, the
 * DownloadManager and a DownloadTracker. ensureDownloadManagerInitialized must run before
 * downloadManager or downloadTracker are read, because both stay null until then. Every part is
 * built from AppContext.instance.
 */
package app.download;

import java.io.File;
import java.io.IOException;

import app.context.AppContext;
import app.media.PlayerCacheFactory;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class DownloadUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile DownloadUtil instance;
    public com.google.android.exoplayer2.database.DatabaseProvider databaseProvider;
    public File downloadDirectory;
    public Cache downloadCache;
    public DownloadManager downloadManager;
    public DownloadTracker downloadTracker;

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

    public final void upgradeActionFile(String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            // Resolves the directory once: the external app files folder, or the internal files
            // folder when getExternalFilesDir returns null. Later calls reuse the stored value.
            if (downloadDirectory == null && (downloadDirectory = AppContext.instance.getExternalFilesDir(null)) == null) {
                downloadDirectory = AppContext.instance.getFilesDir();
            }
            // Imports a legacy action file into the index and deletes it; true also deletes the
            // file when the upgrade fails, so a bad file is not read again.
            ActionFileUpgradeUtil.upgradeAndDelete(new File(downloadDirectory, fileName), null, downloadIndex, true, addNewDownloadsAsCompleted);
        } catch (IOException e) {
            // upgrade failures are ignored
        }
    }

    /**
     * synchronized so concurrent callers build only one manager; later calls return at once
     * because downloadManager is no longer null.
     */
    public final synchronized void ensureDownloadManagerInitialized() {
        if (downloadManager == null) {
            if (databaseProvider == null) {
                databaseProvider = new com.google.android.exoplayer2.database.ExoDatabaseProvider(AppContext.instance);
            }
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(databaseProvider);
            // Both legacy files are imported into the index before the manager is built on it;
            // plain actions keep their state, while tracked ones are added as completed.
            upgradeActionFile("actions", downloadIndex, false);
            upgradeActionFile("tracked_actions", downloadIndex, true);
            Cache cache = getDownloadCache();
            String userAgent = Util.getUserAgent(AppContext.instance, "more");
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);
            // Downloads are written into the shared cache and fetched over HTTP for any part not
            // already cached.
            CacheDataSource.Factory downloaderConstructorHelper = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpDataSourceFactory);
            DefaultDownloaderFactory downloaderFactory = new DefaultDownloaderFactory(downloaderConstructorHelper);
            downloadManager = new DownloadManager(AppContext.instance, downloadIndex, downloaderFactory);
            PlayerCacheFactory dataSourceFactory = new PlayerCacheFactory(AppContext.instance);
            // The tracker gets a PlayerCacheFactory, which reads through the same static
            // SimpleCache that downloads write to.
            downloadTracker = new DownloadTracker(AppContext.instance, dataSourceFactory, downloadManager);
        }
    }

    public synchronized Cache getDownloadCache() {
        // PlayerCacheFactory.getCache returns one static cache, so this field and the player point
        // at the same store.
        if (downloadCache == null) {
            downloadCache = PlayerCacheFactory.getCache(AppContext.instance);
        }
        return downloadCache;
    }
}
