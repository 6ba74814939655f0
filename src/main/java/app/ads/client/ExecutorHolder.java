/*
 * Interface that exposes an Executor, a parent ExecutorHolder and an ExecutionDelegate.
 */
package app.ads.client;

import java.util.concurrent.Executor;

public interface ExecutorHolder {
    Executor getExecutor();

    ExecutorHolder getParentHolder();

    ExecutionDelegate getDelegate();
}
