/*
 * Measures and empties up to three cache locations: the internal cache directory, the external one
 * when present, and the image loader's disk cache once the loader is initialised.
 */
package com.xr.snatch.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 缓存：应用缓存目录、外部缓存目录和图片磁盘缓存
 */
public class CacheUtil {

	/** 缓存大小，单位 MB，一位小数 */
	public static String getCacheSize(Context context) {
		long size = 0;
		for (File dir : cacheDirs(context)) {
			size += sizeOf(dir);
		}
		// For example, 1,572,864 bytes / 1024 / 1024 = 1.5. Locale.US keeps a dot as the decimal
		// mark.
		return String.format(Locale.US, "%.1f", size / 1024f / 1024f);
	}

	/** 清除缓存（目录保留，只删内容） */
	public static void clearCache(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
		for (File dir : cacheDirs(context)) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					FileUtils.deleteFile(f);
				}
			}
		}
	}

	private static Set<File> cacheDirs(Context context) {
		// A set is used so that a directory listed twice is counted and cleared only once.
		Set<File> dirs = new LinkedHashSet<File>();
		dirs.add(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			dirs.add(context.getExternalCacheDir());
		}
		if (ImageLoader.getInstance().isInited()) {
			dirs.add(ImageLoader.getInstance().getDiskCache().getDirectory());
		}
		return dirs;
	}

	private static long sizeOf(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles returns null for a plain file, which then contributes its own length.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += sizeOf(f);
		}
		return size;
	}
}
