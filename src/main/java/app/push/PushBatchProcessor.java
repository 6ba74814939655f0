/*
 * Sends a batch of pulled notifications to PushDispatcher. It skips entries whose target URL is
 * already processed and stops once the remote pull_max_count limit is reached.
 */
package app.push;

import com.fentedex.news.fcm.NotificationInfo;

import java.util.List;

import core.lib.config.remote.RemoteConfig;

// 批量处理Push消息
public class PushBatchProcessor implements Runnable {

    public final PushDispatcher manager;
    public final List<NotificationInfo> notifications;

    public PushBatchProcessor(PushDispatcher manager, List<NotificationInfo> notifications) {
        this.manager = manager;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        // Only newly handled entries count toward the limit. With a limit of 2 and entries A
        // (already done), B, C, D, only B and C are handled. A limit of zero or below handles at
        // most the first entry, since the check runs after it.
        int maxPullCount = (int) RemoteConfig.getInstance().getLong("pull_max_count");
        int handledCount = 0;
        for (NotificationInfo info : notifications) {
            if (!manager.isProcessed(info.targetUrl)) {
                manager.processNotification(info);
                handledCount++;
            }
            if (handledCount >= maxPullCount) {
                break;
            }
        }
    }
}
