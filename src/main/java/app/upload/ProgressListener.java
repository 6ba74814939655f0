package app.upload;

/**
 * Called after each write with the body length and the bytes written so far.
 */
public abstract class ProgressListener {

    /**
     * @param totalBytes the size total bytes.
     * @param writeBytes the part write bytes.
     */
    public abstract void onProgress(long totalBytes, long writeBytes);
}
