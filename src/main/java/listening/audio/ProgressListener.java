/*
 * Callback that receives the current position together with the total duration, both as long
 * values.
 */
package listening.audio;

public interface ProgressListener {
    void onProgress(long currentPosition, long duration);

}
