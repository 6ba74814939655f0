/*
 * Runs Runnables on one lazily created, shared cached thread pool, which starts threads on demand
 * and reuses idle ones.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public final Executor executor;
    public volatile static TaskExecutor instance;

    public TaskExecutor(){
        executor = Executors.newCachedThreadPool();
    }

    public static TaskExecutor getInstance(){
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // instance, and the locked recheck stops two threads from each creating one.
        if(instance == null){
            synchronized(TaskExecutor.class){
                if(instance == null){
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable run){
        executor.execute(run);
    }
}
