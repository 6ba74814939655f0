package app.stub.api;

/**
 * Hears what the player manager reports to the view it plays into.
 */
public interface StubCallback {

    void onPlayError(int type);

    /**
     * isWifi is true when Wi-Fi was lost, false when playback would start off Wi-Fi.
     */
    void onNetworkChanged(boolean isWifi);

    void setLoading(boolean loading);

    void showReplay();

    void showNetworkError(String message);
}
