package app.cache;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.device.DeviceUtils;
import app.report2.ReportConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the statistics config requests off the worker thread and hands each answer back to the
 * worker's handler: 305 for the global config ({@link LoadTask}), 304 for a task's config
 * ({@link UploadTask}).
 */
public class CacheWorker {

    public final Handler handler;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final OkHttpClient client = new OkHttpClient();
    public volatile boolean loading;
    public volatile boolean reporting;

    public CacheWorker(Handler handler) {
        this.handler = handler;
    }

    /**
     * GETs the url; null when it fails.
     */
    public String fetch(String url) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    return response.body().string();
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            DeviceUtils.logger.error(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Fetches the config of one task.
     */
    public class UploadTask implements Runnable {
        public final int tid;

        public UploadTask(int tid) {
            this.tid = tid;
        }

        @Override
        public void run() {
            try {
                String response = fetch(ReportConfig.buildUrl(tid) + ReportConfig.reportPath + "?tid=" + tid);
                if (response != null) {
                    handler.obtainMessage(304, response).sendToTarget();
                }
            } finally {
                reporting = false;
            }
        }
    }
}
