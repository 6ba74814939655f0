package com.news.player.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Handler;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import com.transsnet.news.more.ngblog.R;
import app.download.DownloadUtil;
import app.identity.NewsUtils;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.Util;

public class MyDownloadService extends DownloadService {
    public DownloadNotificationHelper downloadManager;

    public MyDownloadService() {
        super(0, 1000, "download_channel",
                R.string.app_name, 0);
    }

    @Override
    public void onCreate() {
        // The service base creates the notification channel and keeps one helper per service
        // class, so a recreated service reuses the download manager from its first creation.
        super.onCreate();

        this.downloadManager = new DownloadNotificationHelper(this, "download_channel");
    }

    @Override
    protected DownloadManager getDownloadManager() {
        DownloadUtil downloadUtil = DownloadUtil.getInstance();
        // Must be initialized before its downloadManager is read.
        downloadUtil.ensureDownloadManagerInitialized();
        return downloadUtil.downloadManager;
    }

    @Override
    protected Scheduler getScheduler() {
        return Util.SDK_INT < 21 ? null : new PlatformScheduler(this, 1);
    }

    @Override
    protected android.app.Notification getForegroundNotification(java.util.List<com.google.android.exoplayer2.offline.Download> downloads) {
        // Foreground notification id 0 keeps the service in the background, so this is not asked for.
        return downloadManager.buildProgressNotification(this, android.R.drawable.stat_sys_download, null, null, downloads);
    }
}
