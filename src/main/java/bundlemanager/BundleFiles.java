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

	public static boolean deleteBundleFiles(Context paramContext,
			String paramString) {
		boolean bool = true;

		String str2 = paramContext.getDir("bundles", Context.MODE_PRIVATE).getAbsolutePath();
		String str1 = str2 + File.separator;

		File file1 = new File(str1 + paramString + ".apk");
		if (file1.exists()) {
			file1.delete();
		}
		NewsUtils.deleteRecursively(str1 + paramString + File.separator);
		File file2 = new File(str1 + paramString + File.separator);
		if (file2.exists()) {
			file2.delete();
		}

		return bool;
	}
}
