/*
 * Boots the bundle store on a worker: it installs or refreshes the bundles packaged in the app's
 * assets, reconciles the private bundles directory with the saved records, and auto-starts every
 * bundle found installed. It fills the manager's store, signature string and installer before
 * touching any bundle, because installBundle runs afterward against them. When done, it broadcasts
 * a boot-completed intent to the host package and marks bootCompleted. It then posts to the main
 * handler a deferred remote install, if RemoteDescTask parked a bundle list meanwhile, plus the
 * listener callback.
 */
package bundlemanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;

import app.identity.NewsUtils;
import org.elteria.apkplug.frameworkImpl.FrameworkInstanceImpl;
import org.elteria.apkplug.service.AsyncEventListener;

public final class BootTask implements Runnable {
    public final BundleManager manager;
    public final Context context;
    public final AsyncEventListener listener;

    public BootTask(BundleManager manager, Context cx, AsyncEventListener listener) {
        this.manager = manager;
        this.context = cx;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The records file plugin.cfg lives inside the private "bundles" directory, the same
        // directory that holds each bundle's .apk and unpacked folder.
        File bundleFloder = context.getDir("bundles", Context.MODE_PRIVATE);
        manager.store = new BundleRecords(bundleFloder.getAbsolutePath() + File.separator + "plugin.cfg");
        manager.lastPackageName = getPackageName(context);
        manager.installer = new BundleFiles();
        // The installer's signatures come from the host's signature hashes, not its package name;
        // the value is null when none could be read.
        manager.installer.signatures = manager.lastPackageName;
        try {
            // Package names in this set are checked below against their existing apk's version
            // before an asset copy may overwrite it.
            HashSet tempBundles = (HashSet) manager.cleanupTempBundles();
            String[] bundleFiles = manager.context.getAssets().list("bundles");
            File bundlePath = manager.context.getDir("bundles", Context.MODE_PRIVATE);
            Logger.log("DEX", "install assets bundle");
            // An IOException on one asset is caught inside the loop, so the remaining assets are
            // still processed.
            for (String assetBundle : bundleFiles) {
                try {
                Properties properties = manager.readAssetProperties(assetBundle);
                String packageName = properties.getProperty("Bundle-PackageName");
                if (!TextUtils.isEmpty(packageName)) {
                    int os = NewsUtils.parseIntOrDefault(properties.getProperty("MinSysSDK-Version"), 0);
                    // Assets whose MinSysSDK-Version exceeds the running SDK are skipped; a
                    // missing or unparsable value defaults to 0 and so always passes.
                    if (Build.VERSION.SDK_INT >= os) {
                        File assetBundleFile = new File(bundlePath, packageName + ".apk");
                        File bundleDir = new File(bundlePath, packageName);
                        // When both the apk and the unpacked folder are present, the asset is
                        // skipped unless BundleManager.needsUpdate reports a change.
                        if (assetBundleFile.exists() && bundleDir.exists()) {
                            if (!BundleManager.needsUpdate(properties, bundleDir)) {
                                continue;
                            }
                        }
                        // The default is to copy the asset over; only a package listed in
                        // tempBundles can keep its existing apk.
                        boolean needUpgrade = true;
                        // 检测已存在的包版本是否大于当前assets的版本
                        if (tempBundles.contains(packageName)) {
                            Properties last_properties = BundleManager.loadPluginProperties(assetBundleFile.getAbsolutePath());
                            int fwVersion = NewsUtils.parseIntOrDefault(properties.getProperty("Framework-Version"), -1);
                            // An asset demanding a newer framework or host than this one is not
                            // copied; the existing apk is reinstalled instead. A missing value
                            // parses as -1 and never blocks the copy.
                            if(fwVersion > FrameworkInstanceImpl.FRAMEWORK_VERSION){
                                Logger.trace("framework version is too low:" + properties.getProperty("Bundle-PackageName"));
                                needUpgrade = false;
                            } else {
                                int hostVersion = NewsUtils.parseIntOrDefault(properties.getProperty("Host-Version"), -1);
                                if(hostVersion > FrameworkInstanceImpl.HOST_VERSION){
                                    Logger.trace("hostApp version is too low:" + properties.getProperty("Bundle-PackageName"));
                                    needUpgrade = false;
                                } else {
                                    int version = NewsUtils.parseIntOrDefault(properties.getProperty("Bundle-VersionCode"), 0);
                                    int last_version = NewsUtils.parseIntOrDefault(last_properties.getProperty("Bundle-VersionCode"), 0);
                                    // Example: an asset Bundle-VersionCode of 5 against an
                                    // existing 7 gives 5 <= 7, so the existing apk is kept; an
                                    // asset at 8 over an existing 7 is copied in. Equal versions
                                    // also keep the existing apk.
                                    if(version <= last_version){
                                        needUpgrade = false;
                                    }
                                }
                            }
                        }

                        if(!needUpgrade) {
                            manager.installBundle(assetBundleFile.getAbsolutePath(), true, false);
                        } else {
                            // The old apk and folder are removed first so the copy and install
                            // start from empty.
                            if (assetBundleFile.exists()) {
                                boolean delete = assetBundleFile.delete();
                                Logger.log("DEX", "delete bundle " + assetBundleFile.getAbsolutePath() + " " + String.valueOf(delete));
                            }
                            if (bundleDir.exists()) {
                                NewsUtils.deleteRecursively(bundleDir.getAbsolutePath());
                                Logger.log("DEX", "delete bundle floder" + bundleDir.getAbsolutePath());
                            }
                            try {
                                // If the empty target file cannot be created, this asset is
                                // skipped without installing.
                                assetBundleFile.createNewFile();
                            } catch (IOException ex) {
                                continue;
                            }
                            Logger.log("DEX", "install assets bundle " + assetBundle);
                            NewsUtils.copyToFile(manager.context.getAssets().open("bundles" + File.separator + assetBundle), assetBundleFile);
                            manager.installBundle(assetBundleFile.getAbsolutePath(), true, false);
                        }
                    }
                }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        BundleRecords records = manager.store;
        File bundlesDir = manager.context.getDir("bundles", Context.MODE_PRIVATE);
        // This second pass reconciles the records with what is on disk: plain files are apks
        // checked by CRC, and directories are unpacked bundles.
        for (File bundle : bundlesDir.listFiles()) {
            if (!bundle.isDirectory()) {
                long crc = NewsUtils.computeCrc32(bundle.getAbsolutePath());
                String apkName = bundle.getName();
                // A record for an apk is kept only if its stored value ends with the file's
                // current CRC32 as a decimal string; a value ending "12345" with CRC 12345 is
                // kept, while any other CRC drops the record and saves at once.
                if (records.properties.containsKey(apkName)
                        && !records.properties.getProperty(apkName).endsWith(String.valueOf(crc))) {
                    records.properties.remove(apkName);
                    records.save();
                }
            } else {
                Properties pManiftProperties = BundleRecords.loadProperties(new File(bundle, File.separator + "plugin.properties"));
                // An empty or missing plugin.properties leaves the directory ignored.
                if (pManiftProperties.size() != 0) {
                    BundleInfo bundleInfo = BundleInfo.fromProperties(pManiftProperties);
                    File apkFile = new File(bundlesDir, bundleInfo.getPackageName() + ".apk");
                    // A folder without its matching <package>.apk loses its record and is not
                    // registered.
                    if (!apkFile.exists()) {
                        String packageName2 = bundleInfo.getPackageName();
                        records.properties.remove(packageName2);
                        records.save();
                        Logger.trace("no apk " + bundleInfo.getPackageName());
                    } else {
                        // State 2 marks a bundle found installed at boot; the bundle is then
                        // registered for autostart below and its exports are published.
                        bundleInfo.state = 2;
                        manager.installedBundles.put(bundleInfo.getPackageName(), bundleInfo);
                        manager.registerExports(bundleInfo);
                    }
                }
            }
        }
        // This runs after the whole scan, so every installed bundle is known before any is
        // auto-started.
        for (String bundleName : manager.installedBundles.keySet()) {
            manager.autoStartBundle((BundleInfo) manager.installedBundles.get(bundleName));
        }
        Intent intent = new Intent();
        // setPackage limits delivery of the broadcast to receivers in the host app.
        intent.setPackage(context.getPackageName());
        intent.setAction("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED");
        context.sendBroadcast(intent);

        // This is set before bundleArray is checked. RemoteDescTask parks a list only while
        // bootCompleted is false, so after this line new lists are loaded directly, and a list
        // parked earlier is picked up here.
        manager.bootCompleted = true;
        if (manager.bundleArray != null) {
            manager.mainHandler.post(new DeferredRemoteInstall(this));
        }
        if (listener != null) {
            manager.mainHandler.post(new BootFinishNotifier(this));
        }
    }

    // Returns the host app's signature hashes joined by "|", or null when none are available.
    private String getPackageName(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        StringBuffer signBuffer = new StringBuffer();
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 64);
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                for (Signature sign : packageInfo.signatures) {
                    // Each signature's MD5 hex is followed by "|", so the result ends with a
                    // separator; two signatures give "hashA|hashB|".
                    signBuffer.append(NewsUtils.md5Hex(sign.toByteArray())+"|");
                }
                packageName = signBuffer.toString();
            } else {
                packageName = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packageName;
    }
}
