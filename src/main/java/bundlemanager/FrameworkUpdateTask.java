/*
 * Download callbacks for a framework update. When the download completes, the new framework file
 * is copied over the current one. On success, the running framework is flagged as needing a
 * reboot, and an installed broadcast names "framework" with update set to true. The downloaded
 * file is deleted and frameworkUpdating is cleared after every completion, whether or not the copy
 * worked, and the flag is also cleared on failure.
 */
package bundlemanager;

import android.content.Intent;

import java.io.File;

import app.identity.NewsUtils;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.frameworkImpl.FrameworkInstanceImpl;

public final class FrameworkUpdateTask extends FileResponseHandler {

    public final BundleManager manager;
    public final File frameworkFile;
    public final File currentFile;

    public FrameworkUpdateTask(BundleManager manager, File outputFile, File frameworkFile, File currentFile) {
        super(outputFile);
        this.manager = manager;
        this.frameworkFile = frameworkFile;
        this.currentFile = currentFile;
    }

    @Override
    public void onFailure(Throwable e) {
        Logger.trace("update framework onFailure");
        manager.frameworkUpdating = false;
    }

    @Override
    public void onDownloaded() {
        if (NewsUtils.copyFile(frameworkFile, currentFile)) {
            Logger.trace("update framework success");
            FrameworkInstanceImpl framework = (FrameworkInstanceImpl) FrameworkFactory.getInstance().getFramework();
            framework.needReBoot = true;
            Intent intent = new Intent();
            intent.setAction("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED");
            intent.putExtra("Bundle-PackageName", "framework");
            intent.putExtra("update", true);
            intent.setPackage(manager.context.getPackageName());
            manager.context.sendBroadcast(intent);
        }
        frameworkFile.delete();
        manager.frameworkUpdating = false;
    }
}
