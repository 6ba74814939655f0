package app.util3.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool the push module's requests run on.
 */
public class ExecutorHolder {
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public ExecutorHolder() {
        executor.allowCoreThreadTimeOut(true);
    }
}
