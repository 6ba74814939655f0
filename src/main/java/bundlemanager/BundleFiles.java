/*
 * Holds the host signature string for installs and removes a bundle's files from the private
 * "bundles" directory.
 */
package bundlemanager;

import android.content.Context;
import android.os.Build;

import java.io.File;

import app.identity.NewsUtils;

public final class BundleFiles {
	public static final String cpuAbi = Build.CPU_ABI;
	/**
	 * 包的签名
	 */
	public String signatures;

	/**
	 * Deletes <bundles>/<packageName>.apk, then the unpacked folder's contents and the folder
	 * itself; it returns true in every case.
	 */
	public static boolean deleteBundleFiles(Context context,
			String packageName) {
		String bundlesDirPath = context.getDir("bundles", Context.MODE_PRIVATE).getAbsolutePath();
		String bundlesPath = bundlesDirPath + File.separator;

		File apkFile = new File(bundlesPath + packageName + ".apk");
		if (apkFile.exists()) {
			apkFile.delete();
		}
		NewsUtils.deleteRecursively(bundlesPath + packageName + File.separator);
		File bundleDir = new File(bundlesPath + packageName + File.separator);
		if (bundleDir.exists()) {
			bundleDir.delete();
		}

		return true;
	}
}
