/*
 * Downloads a URL on a new background thread to a file named by the MD5 of the URL plus its
 * extension, and tracks state in two static maps. startDownload registers the URL in
 * downloadingUrls before calling downloadAndSave with report true. The worker thread removes it
 * when done and, for report true, adds it to downloadedUrls, which getDownloadStatus reads. With
 * report false, downloadAndSave instead sends report events for the click, the save and any
 * failure. ConcurrentHashMap lets the worker threads and callers share the maps.
 */
package app.media.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import app.identity.NewsUtils;
import app.report.Report;
import app.util.Md5Util;

public class PicDownloader {
    /**
     * Cap on entries in downloadingUrls; startDownload refuses a new URL once this many are in
     * progress.
     */
    private static final int MAX_DOWNLOAD_COUNT = 3;

    /**
     * Keys are URLs being downloaded; the value is always "1", so the map acts as a set.
     */
    public static ConcurrentHashMap<String, String> downloadingUrls = new ConcurrentHashMap<>();

    /**
     * URLs known to be on disk, either found by startDownload or saved by a report-true download.
     */
    public static ConcurrentHashMap<String, String> downloadedUrls = new ConcurrentHashMap<>();

    /**
     * Returns 0 for a null url, 2 if it is already downloading, -1 at the limit, 3 if the file
     * already exists, and 1 after starting a download. The limit check comes before the file
     * check, so with three downloads running a fourth URL gets -1 even if its file exists.
     */
    public static int startDownload(Context context, String url, DownloadCallback downloadCallback) {
        if (url == null) {
            return 0;
        }
        if (downloadingUrls.containsKey(url)) {
            return 2;
        }
        if (downloadingUrls.size() >= MAX_DOWNLOAD_COUNT) {
            return -1;
        }
        // This path must match the one downloadAndSave writes: directory + md5(url) + extension.
        File file = new File(getVideoDirectory() + Md5Util.md5(url) + getFileExtension(url));
        if (file.exists()) {
            downloadedUrls.put(url, "1");
            return 3;
        } else {
            // Registered before the thread starts, so a second call for the same url returns 2.
            downloadingUrls.put(url, "1");
            downloadAndSave(context, url, getVideoDirectory(), downloadCallback, true);
            return 1;
        }
    }

    /**
     * 0: not downloaded, 2: downloading, 3: downloaded
     */
    public static int getDownloadStatus(String url) {
        if (downloadedUrls.containsKey(url)) {
            return 3;
        }
        if (downloadingUrls.containsKey(url)) {
            return 2;
        }
        return 0;
    }

    public static String getVideoDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + "/More/Video/";
    }

    /**
     * Returns the last path segment from its last dot on, e.g. segment b.jpg gives ".jpg". No dot,
     * or a dot only at index 0, gives "". Parse exceptions are swallowed and also give "".
     */
    public static String getFileExtension(String url) {
        String extension = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getLastPathSegment();
                if (path != null) {
                    int index = path.lastIndexOf('.');
                    if (index > 0) {
                        extension = path.substring(index);
                    }
                }
            } catch (Exception e) {
            }
        }
        return extension;
    }

    public static void downloadAndSave(Context context, String url, String directory, DownloadCallback downloadCallback, boolean report) {
        // Empty url or directory fails at once on the calling thread; no thread starts and neither
        // map changes.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(directory)) {
            if (downloadCallback != null) {
                downloadCallback.onFailure(url, "param error");
            }
            return;
        }
        // With report false this records a "download" event; the report-true calls from
        // startDownload send no events.
        if (!report) {
            Report.Builder reportBuilder = new Report.Builder();
            reportBuilder.itemId = url;
            reportBuilder.channelId = "download";
            reportBuilder.action = "button_click";
            reportBuilder.pageId = "micro_pic";
            NewsUtils.reportNewsEvent(reportBuilder.build());
        }
        // All I/O runs on this new thread, so callbacks arrive on it, not on the caller's thread.
        new Thread(() -> {
            InputStream is = null;
            FileOutputStream fos = null;
            File picFile = null;
            try {
                String realFileName = Md5Util.md5(url);
                File dir = new File(directory);
                // A missing directory that cannot be created fails before any connection; the
                // finally below still removes the url.
                if (!dir.exists() && !dir.mkdirs()) {
                    if (downloadCallback != null) {
                        downloadCallback.onFailure(url, "dir create failed");
                    }
                    return;
                }
                is = new URL(url).openConnection().getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                String fileExtension = getFileExtension(url);
                picFile = new File(directory + realFileName + fileExtension);
                fos = new FileOutputStream(picFile);
                // Copies the stream in 1 KB chunks until read returns -1.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // Broadcasts a media scan for the saved file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(directory + realFileName + fileExtension);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
                if (report) {
                    downloadedUrls.put(url, "1");
                }
                if (!report) {
                    Report.Builder reportBuilder = new Report.Builder();
                    reportBuilder.itemId = url;
                    reportBuilder.channelId = "saved";
                    reportBuilder.action = "button_click";
                    reportBuilder.pageId = "micro_pic";
                    NewsUtils.reportNewsEvent(reportBuilder.build());
                }
                if (downloadCallback != null) {
                    downloadCallback.onSuccess(url);
                }
            } catch (IOException e) {
                if (downloadCallback != null) {
                    downloadCallback.onFailure(url, e.getMessage());
                }
                try {
                    // The partial file is deleted; left in place, a later startDownload would find
                    // it and return 3.
                    if (picFile != null && picFile.exists()) {
                        picFile.delete();
                    }
                    if (!report) {
                        Report.Builder reportBuilder = new Report.Builder();
                        reportBuilder.itemId = url;
                        reportBuilder.channelId = "failed";
                        reportBuilder.action = "button_click";
                        reportBuilder.pageId = "micro_pic";
                        NewsUtils.reportNewsEvent(reportBuilder.build());
                    }
                } finally {
                    downloadingUrls.remove(url);
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e1) {
                    }
                }
            } finally {
                // Removing the url frees a slot under MAX_DOWNLOAD_COUNT and lets a later
                // startDownload try the same url again.
                downloadingUrls.remove(url);
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }).start();

    }

    /**
     * The success callback receives the url, not the saved file's path.
     */
    public interface DownloadCallback {
        public void onSuccess(String path);

        void onFailure(String url, String msg);
    }

}
