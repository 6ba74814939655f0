/*
 * Download callbacks for one bundle file, created with the target bundle, its temp and final
 * paths, and an optional listener. Progress is forwarded to the listener, and a finished download
 * is handed to the worker handler as a BundleInstallTask. Cancel and failure share the same
 * cleanup: they clear bit 4 of the bundle's state, drop the loading entry and delete the temp
 * file, then report -3 or -1.
 */
package bundlemanager;

import java.io.File;

import org.osgi.framework.Bundle;
import org.elteria.apkplug.service.AsyncEventListener;

public final class BundleLoadTask extends FileResponseHandler {
    public final Bundle bundle;
    public final String packageName;
    public final File targetFile;
    public final boolean update;
    public final BundleManager manager;
    public final AsyncEventListener listener;
    public final File tempFile;

    public BundleLoadTask(BundleManager manager, File dest, Bundle bundle, String packageName, AsyncEventListener listener, File tempFile, File targetFile, boolean isUpdate) {
        super(dest);
        this.manager = manager;
        this.bundle = bundle;
        this.packageName = packageName;
        this.listener = listener;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
        this.update = isUpdate;
    }

    @Override
    public void onProgress(int size, int total) {
        if (listener != null) {
            listener.onProgress(size, total);
        }
    }

    @Override
    public void onDownloaded() {
        Logger.trace("load success");
        manager.workerHandler.post(new BundleInstallTask(this));
    }

    @Override
    public void onCancelled() {
        Logger.trace("load onCancel");
        ((BundleInfo) bundle).state &= -5;
        manager.loadingTasks.remove(packageName);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        if (listener != null) {
            // -3 marks a cancel, distinct from the -1 reported for a failed download.
            listener.onFinish(-3);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Logger.trace("load onFailure" + e.getMessage());
        ((BundleInfo) bundle).state &= -5;
        manager.loadingTasks.remove(packageName);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        if (listener != null) {
            listener.onFinish(-1);
        }
    }
}
