package com.news.player.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.download.DownloadTracker;
import app.download.DownloadUtil;

/** Saving a video: the tracker's helper sends the request to MyDownloadService, whose manager keeps it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoDownloadTest {

    @Test
    public void downloadRequestReachesServiceAndManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadUtil downloads = DownloadUtil.getInstance();
        downloads.ensureDownloadManagerInitialized();
        DownloadTracker tracker = downloads.downloadTracker;
        Uri video = Uri.parse("https://media.invalid/v1.mp4");
        tracker.dialogHelper = tracker.new StartDownloadDialogHelper(null, DownloadHelper.forProgressive(app, video), "Derby highlights");
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(MyDownloadService.class.getName(), sent.getComponent().getClassName());
        assertEquals(DownloadService.ACTION_ADD_DOWNLOAD, sent.getAction());
        DownloadRequest request = sent.getParcelableExtra(DownloadService.KEY_DOWNLOAD_REQUEST);
        assertEquals(video, request.uri);
        assertEquals("Derby highlights", new String(request.data, "UTF-8"));

        Robolectric.buildService(MyDownloadService.class, sent).create().startCommand(0, 1);
        for (int i = 0; i < 50 && tracker.downloads.get(video) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Download download = downloads.downloadManager.getDownloadIndex().getDownload(request.id);
        assertNotNull(download);
        assertEquals(video, download.request.uri);
        assertNotNull(tracker.downloads.get(video));
    }
}
