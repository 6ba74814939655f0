/*
 * Single-method callback accepted by AudioPlayer.addCompletionListener, invoked with no arguments.
 */
package listening.audio;

public interface PlaybackCompletionListener {
    void onCompletion();
}
