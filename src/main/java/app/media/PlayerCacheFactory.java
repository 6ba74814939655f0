/*
 * Creates player data sources that read through one process-wide SimpleCache in the app's cache
 * folder. Misses are fetched from the network or from local URIs through DefaultDataSourceFactory.
 * getCache builds that cache lazily, and every caller shares it.
 */
package app.media;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

public class PlayerCacheFactory implements DataSource.Factory {
    public final Context context;
    public final DefaultDataSourceFactory dataSourceFactory;
    /**
     * Static because SimpleCache locks its folder, so a second instance on the same folder cannot
     * be opened.
     */
    public static SimpleCache cache;


    public PlayerCacheFactory(Context context) {
        this.context = context;
        String userAgent = Util.getUserAgent(context, "more");
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter, new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        // Called first so the static field is set before the sink below uses it. Cached files are
        // split at 10485760 bytes (10 MiB) and written through a 20480-byte buffer.
        SimpleCache cache = PlayerCacheFactory.getCache(context);
        return new CacheDataSource(cache, dataSourceFactory.createDataSource(), new FileDataSource(), new com.google.android.exoplayer2.upstream.cache.CacheDataSink(PlayerCacheFactory.cache, 10485760L, 20480), 3, null, null);
    }


    public static synchronized SimpleCache getCache(Context context) {
        // The evictor takes effect only when the cache is first created, capping it at 209715200
        // bytes (200 MiB).
        com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor evictor = new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(209715200L);
        if (cache == null) {
            cache = new SimpleCache(new File(context.getCacheDir(), "media"), evictor, new com.google.android.exoplayer2.database.ExoDatabaseProvider(context));
        }
        return cache;
    }

}
