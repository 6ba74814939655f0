package u.a.b.guide;

import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.guide.GuideLineActivity;

import app.ads.ChannelManager;

/**
 * Runnable that, when run, passes ChannelItem.getChannelItems() to ChannelManager.saveUserChannels
 * on whichever thread executes it.
 */
public class GuideChannelLoader implements Runnable {
    public final GuideLineActivity activity;

    public GuideChannelLoader(GuideLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelManager.saveUserChannels(ChannelItem.getChannelItems());
    }
}
