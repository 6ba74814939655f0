package app.chat.send;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Hands the compressed image of a chat upload on to a FileCallback. A failed compression sends
 * nothing.
 */
public class FileCallbackWrapper implements OnCompressListener {
    public final FileCallback callback;

    public FileCallbackWrapper(FileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        if (callback != null) {
            callback.onFile(file);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
