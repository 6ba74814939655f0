package app.net.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.AsyncCall;
import app.util3.thread.ExecutorHolder;

/**
 * Runs the asynchronous calls and keeps the tagged ones while they run.
 */
public class Dispatcher {
    public static final Dispatcher INSTANCE = new Dispatcher();

    public final List<AsyncCall> runningCalls = new CopyOnWriteArrayList<>();
    public final ExecutorHolder executorHolder = new ExecutorHolder();
}
