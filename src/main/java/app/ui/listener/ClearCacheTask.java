/*
 * Resets cached channel and follow state when run. It selects channel zero, empties the in-memory
 * follow labels and video channels, clears the cache prefs, and blanks both the saved follow cache
 * and the device follow cache entry.
 */
package app.ui.listener;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ChannelItem;

import app.util.CachePrefs;
import app.ads.AppConfig;
import app.ads.FollowLabelCache;
import app.ads.VideoChannelManager;

public class ClearCacheTask implements Runnable {

    public final MainActivity activity;

    public ClearCacheTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelItem.setChosenChannel(0);
        AppConfig.followLabels.clear();
        VideoChannelManager.channels.clear();
        CachePrefs.clearCache();
        FollowLabelCache.saveFollowCache("");
        CachePrefs.getNewsPrefs().edit().putString("device_follow_cache", "").apply();
    }
}
