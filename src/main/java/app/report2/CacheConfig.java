/*
 * Sets FileCache's static size limit and directory when constructed, and creates that directory
 * under the app's files dir if it is absent.
 */
package app.report2;

import android.content.Context;

import java.io.File;

import app.cache.FileCache;

/**
 * 为FileCache提供Context注入
 */
public class CacheConfig extends BaseConfig {

	public CacheConfig(Context context) {
		super(context);
		// The limit starts at 10240000 and is raised to ReportConfig.maxFileSize whenever that
		// value is larger.
		FileCache.maxCacheSize = 10240000L;
		if (FileCache.maxCacheSize < ReportConfig.maxFileSize) {
			FileCache.maxCacheSize = ReportConfig.maxFileSize;
		}

		FileCache.cacheDir = context.getFilesDir() + File.separator + ReportConfig.cacheDirName;

		// 初始化报告日志的cacheDir
		File dir = new File(FileCache.getCacheDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

}
