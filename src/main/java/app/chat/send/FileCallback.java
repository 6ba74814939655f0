package app.chat.send;

import java.io.File;

/**
 * Receives a file once it is ready (for example after compression).
 */
public interface FileCallback {
    void onFile(File file);
}
