package app.cache;

import app.report2.ReportConfig;

/**
 * Fetches the global statistics config for the worker.
 */
public class LoadTask implements Runnable {

    public final CacheWorker worker;

    public LoadTask(CacheWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        try {
            String response = worker.fetch(ReportConfig.buildUrl(-1) + ReportConfig.reportPath);
            if (response != null) {
                worker.handler.obtainMessage(305, response).sendToTarget();
            }
        } finally {
            worker.loading = false;
        }
    }
}
