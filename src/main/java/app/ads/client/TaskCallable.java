/*
 * Adapts a RunnableTask to Callable: call runs the task, then returns null, and any exception
 * thrown by run propagates out of call.
 */
package app.ads.client;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {

    public final RunnableTask task;

    public TaskCallable(RunnableTask task) {
        this.task = task;
    }

    @Override
    public final Object call() throws Exception {
        this.task.run();
        return null;
    }
}
