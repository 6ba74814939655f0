package com.news.player.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Handler;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import com.transsnet.news.more.ngblog.R;
import app.download.DownloadUtil;
import app.identity.NewsUtils;
import u.i.b.d.g1.v_2;
import u.i.b.d.l1.c;
import u.i.b.d.n1.h0;

public class MyDownloadService extends v_2 {
    public c downloadManager;

    public MyDownloadService() {
        super(0, 1000, "download_channel",
                R.string.app_name, 0);
    }

    @Override
    public void onCreate() {
        if (e_2 != null) {
            int channelNameResourceId = this.f;
            int channelDescriptionResourceId = this.g;
            if (h0.a_4 >= 26) {
                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel(e_2,
                        getString(channelNameResourceId), 2);
                // A description resource id of 0 means no description is set.
                if (channelDescriptionResourceId != 0) {
                    notificationChannel.setDescription(getString(channelDescriptionResourceId));
                }

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // One holder is kept per service class, so a recreated service reuses the holder and
        // download manager from its first creation.
        v_2.b holder = m.get(MyDownloadService.class);
        if (holder == null) {
            boolean foregroundNotificationUpdaterSet = this.d != null;
            PlatformScheduler scheduler = (!foregroundNotificationUpdaterSet || h0.a_4 < 21) ? null : new PlatformScheduler(this, 1);
            DownloadUtil downloadUtil = DownloadUtil.getInstance();
            // Must be initialized before its downloadManager is read and passed into the holder.
            downloadUtil.initialize();
            (h = downloadUtil.downloadManager).a(false);
            holder = new v_2.b(this.getApplicationContext(),
                    h,
                    foregroundNotificationUpdaterSet,
                    scheduler,
                    MyDownloadService.class);
            m.put(MyDownloadService.class, holder);
        }else {
            h = holder.b;
        }

        // The holder must have no service attached before this one is set.
        NewsUtils.checkState(holder.f == null);
        holder.f = this;
        if (holder.b.h) {
            final v_2.b finalholder = holder;
            (new Handler()).postAtFrontOfQueue(new Runnable() {
                public void run() {
                    finalholder.a(MyDownloadService.this);
                }
            });
        }

        this.downloadManager = new c(this, "download_channel");
    }
}
