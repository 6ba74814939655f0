/*
 * Holds the executor that HttpEventLogger creates on demand for log-file writes.
 */
package net.jalvovia;

import java.util.concurrent.ExecutorService;

public class LogExecutorHolder {
    public static ExecutorService executor;
}
