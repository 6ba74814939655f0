/*
 * Finishes a downloaded bundle on the manager's worker handler, posted there by BundleLoadTask
 * once the file is downloaded. A cold-startup bundle is only removed from the loading and remote
 * lists and reported with code 3. Otherwise the running copy is stopped and its files deleted,
 * then the downloaded temp file is copied to the target path and installed, with broadcasts
 * announcing the uninstall and the install. Listeners get 1 on success and -2 when the copy or the
 * install fails.
 */
package bundlemanager;

import android.content.Intent;

import app.identity.NewsUtils;
import org.osgi.framework.Bundle;
import org.elteria.apkplug.framework.FrameworkFactory;

public final class BundleInstallTask implements Runnable {

    public final BundleLoadTask task;

    public BundleInstallTask(BundleLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        boolean isColdStartup = ((BundleInfo) task.bundle).isColdStartup();
        // Cold-startup bundles are not installed now; clearing bits 4 and 8 of state and dropping
        // the remote entry ends this download.
        if (isColdStartup) {
            task.manager.loadingTasks.remove(task.packageName);
            ((BundleInfo) task.bundle).state &= -5;
            ((BundleInfo) task.bundle).state &= -9;
            task.manager.remoteBundles.remove(task.bundle.getPackageName());
            BundleManager.postEvent(task.manager, task.listener, 3);
        } else {
            // Zero means no previous class loader was found; otherwise the old loader's hash is
            // passed to NewsUtils.removeViewConstructors after the new install.
            int oldLoaderHash = 0;
            Bundle lastBundle = FrameworkFactory.getInstance().getFramework().getSystemBundleContext().findBundle(task.bundle.getPackageName());
            if(lastBundle!=null && lastBundle.getClassLoader()!=null){
                oldLoaderHash = lastBundle.getClassLoader().hashCode();
            }

            // remove the currently installed version before installing the downloaded one
            String packageName = task.bundle.getPackageName();
            Bundle installedBundle = FrameworkFactory.getInstance().getFramework().getSystemBundleContext().findBundle(packageName);
            if (installedBundle != null) {
                installedBundle.stop();
            }
            boolean uninstalled;
            // Files are deleted only when boot has created an installer; without one, the old copy
            // stays and no uninstall broadcast is sent.
            if (task.manager.installer == null) {
                uninstalled = false;
            } else {
                BundleFiles.deleteBundleFiles(task.manager.context, packageName);
                uninstalled = true;
            }
            if (uninstalled) {
                task.manager.setBundleState(packageName, 1);
                task.manager.installedBundles.remove(packageName);
                Intent intent = new Intent();
                intent.setPackage(task.manager.context.getPackageName());
                intent.setAction("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_UNINSTALLED");
                intent.putExtra("Bundle-PackageName", packageName);
                task.manager.context.sendBroadcast(intent);
            }

            // On copy failure the temp file is removed and -2 is reported, and the task returns
            // before any install is tried.
            if (!NewsUtils.copyFile(task.tempFile, task.targetFile)) {
                BundleManager.postEvent(task.manager, task.listener, -2);
                Logger.trace("rename error");
                task.manager.loadingTasks.remove(task.packageName);
                task.tempFile.delete();
                ((BundleInfo) task.bundle).state &= -5;
                return;
            }
            task.tempFile.delete();
            Logger.trace("start install");

            boolean installSuccess = task.manager.installBundle(task.targetFile.getAbsolutePath(), false, task.update);
            Logger.trace("install " + installSuccess);
            if (installSuccess) {
                Intent intent = new Intent();
                intent.setAction("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED");
                intent.putExtra("Bundle-PackageName", task.bundle.getPackageName());
                intent.putExtra("update", task.update);
                intent.setPackage(task.manager.context.getPackageName());
                task.manager.context.sendBroadcast(intent);
            }
            if(oldLoaderHash!=0){
                NewsUtils.removeViewConstructors(oldLoaderHash);
            }

            ((BundleInfo) task.bundle).state &= -5;
            task.manager.loadingTasks.remove(task.packageName);
            BundleManager.postEvent(task.manager, task.listener, !installSuccess ? -2 : 1);
        }
    }
}
