/*
 * Runnable that saves the current channel items as the user's channels when run; the held activity
 * is not used by run.
 */
package app.ui.listener;

import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.data.ChannelItem;

import app.ads.ChannelManager;

public class ChannelLoadTask implements Runnable {

    public final TabAdjustActivity activity;

    public ChannelLoadTask(TabAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelManager.saveUserChannels(ChannelItem.getChannelItems());
    }
}
