/*
 * Single no-argument callback invoked when some piece of work completes.
 */
package app.tribe;

public interface FinishCallback {
    void onFinish();
}
